/*
 * Receives the ValueHolder that a SingleProvider was set to.
 */
package concurrency;

import providers.ValueHolder;

/** A listener that is handed the provided value. */
public interface Listener {
    void onProvided(ValueHolder provider);
}
