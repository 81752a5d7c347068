package maps;

import com.google.android.gms.internal.measurement.v_2;

/** Binds a tile overlay to a channel: {@code channelInfo} holds the messenger and the channel-name suffix. */
public class TileOverlayBinding {
    public v_2 channelInfo;
    public String overlayId;
}
