/*
 * Ties the id of an overlay to the channel info used when its tiles are requested.
 */
package maps;

import com.google.android.gms.internal.measurement.v_2;

/** A tile overlay; {@code channelInfo} holds its messenger and channel-name suffix. */
public class TileOverlayBinding {
    public v_2 channelInfo;
    public String overlayId;
}
