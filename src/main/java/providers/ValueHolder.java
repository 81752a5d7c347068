/*
 * A supplier of one value; SingleProvider's EMPTY returns null.
 */
package providers;

/** Holds a value. */
public interface ValueHolder {
    Object get();
}
