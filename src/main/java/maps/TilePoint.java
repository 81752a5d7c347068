/*
 * Serializable so that it can travel inside an encoded message, since Codec uses object streams.
 */
package maps;

import java.io.Serializable;

/** The position of a tile. */
public class TilePoint implements Serializable {
    public long x;
    public long y;
}
