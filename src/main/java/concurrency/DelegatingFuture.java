package concurrency;

import futures.CompletableResult;

/** A future that a completer completes. */
public class DelegatingFuture<V> extends CompletableResult<V> {
}
