/*
 * Renames complete and completeExceptionally; both return false when the future is already
 * complete, and the first outcome stays in place.
 */
package futures;

import java.util.concurrent.CompletableFuture;

/** A future that is set to a value or an error. */
public class CompletableResult<V> extends CompletableFuture<V> {
    public boolean set(V value) {
        return complete(value);
    }

    public boolean setError(Throwable error) {
        return completeExceptionally(error);
    }
}
