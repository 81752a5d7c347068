/*
 * Holds the consumer that each LayoutInfo is passed to when a dispatched job relays a change.
 */
package layout;

import windowinfo.LayoutInfo;

import java.util.function.Consumer;

/** Relays window layout changes to a consumer. */
public class LayoutChangeRelay {
    public final Consumer<LayoutInfo> consumer;

    public LayoutChangeRelay(Consumer<LayoutInfo> consumer) {
        this.consumer = consumer;
    }
}
