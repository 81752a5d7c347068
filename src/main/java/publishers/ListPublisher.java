/*
 * Hands each published list to the listener fixed at construction; the list is raw-typed, so any
 * element type passes.
 */
package publishers;

import java.util.List;

/** Publishes lists to its listener. */
public class ListPublisher {
    public final Listener listener;

    public ListPublisher(Listener listener) {
        this.listener = listener;
    }

    /** Receives published lists. */
    public interface Listener {
        void deliver(List items);
    }
}
