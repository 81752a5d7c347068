/*
 * Starts with EMPTY, whose get() returns null; the delegate is volatile, so a holder set on one
 * thread is seen by the others.
 */
package components;

import concurrency.Listener;
import providers.ValueHolder;

/** Provides a value that is set once. */
public class SingleProvider {
    public static final ValueHolder EMPTY = () -> null;

    public volatile ValueHolder delegate = EMPTY;
    public Listener handler;

    public SingleProvider(Listener handler) {
        this.handler = handler;
    }
}
