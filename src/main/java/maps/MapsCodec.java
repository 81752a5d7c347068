/*
 * One shared Codec instance that encodes and decodes maps channel messages.
 */
package maps;

import messaging.Codec;

/** The codec of the maps channels. */
public class MapsCodec extends Codec {
    public static final MapsCodec INSTANCE = new MapsCodec();
}
