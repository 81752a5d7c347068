/*
 * Receives the content of a Host when a dispatched job connects them.
 */
package connectors;

/** Connects to content. */
public interface Connector {
    void connect(Object content);
}
