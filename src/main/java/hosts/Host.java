/*
 * Holds content that a dispatched job passes to a Connector.
 */
package hosts;

/** Hosts content. */
public class Host {
    public final Object content;

    public Host(Object content) {
        this.content = content;
    }
}
