package concurrency;

/** A listener. */
public interface Listener {
}
