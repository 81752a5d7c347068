/*
 * Names the overlay binding and the zoom; the tile future is created once and is never replaced.
 */
package maps;

import completion.TaskResultSource;

/** A request for a tile; the reply completes {@code tile}. */
public class TileRequest {
    public TileOverlayBinding binding;
    public int zoom;
    public final TaskResultSource<Object> tile = new TaskResultSource<>();
}
