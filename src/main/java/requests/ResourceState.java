/*
 * Reports whether a resource may be reused; a tracker keeps the key of a request whose resource is
 * reusable.
 */
package requests;

/** The state of a resource. */
public interface ResourceState {
    boolean isReusable();
}
