/*
 * A single computation that may throw any checked Exception.
 */
package channels;

/** A task that computes a result. */
public interface ResultTask {
    Object compute() throws Exception;
}
