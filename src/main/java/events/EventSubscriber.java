/*
 * Receives a FiredEvent; a dispatched job takes the subscriber from the key of a map entry.
 */
package events;

/** Subscribes to fired events. */
public interface EventSubscriber {
    void onEvent(FiredEvent event);
}
