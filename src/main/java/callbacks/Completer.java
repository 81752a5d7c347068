/*
 * Exposes one DelegatingFuture that a job completes with a value or an error.
 */
package callbacks;

import concurrency.DelegatingFuture;
import futures.CompletableResult;

/** Completes its future. */
public class Completer {
    public final CompletableResult<Object> future = new DelegatingFuture<>();
}
