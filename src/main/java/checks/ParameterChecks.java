/*
 * Fails fast with a NullPointerException that names the parameter when the value is null.
 */
package checks;

/** Checks of parameters. */
public final class ParameterChecks {
    public static void requireNotNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter " + name + " is null");
        }
    }
}
