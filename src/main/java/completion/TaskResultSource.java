/*
 * Gives CompletableFuture setter names: setResult completes normally, setException exceptionally,
 * and only the first completion takes effect.
 */
package completion;

import java.util.concurrent.CompletableFuture;

/** A future that a task completes with its result or its exception. */
public class TaskResultSource<T> extends CompletableFuture<T> {
    public void setResult(T result) {
        complete(result);
    }

    public void setException(Exception exception) {
        completeExceptionally(exception);
    }
}
