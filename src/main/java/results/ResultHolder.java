/*
 * Wraps the MethodResult whose success receives a dispatched value.
 */
package results;

/** Holds the method result that a value is delivered to. */
public class ResultHolder {
    public final Object result;

    public ResultHolder(Object result) {
        this.result = result;
    }
}
