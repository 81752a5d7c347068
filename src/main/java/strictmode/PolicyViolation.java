/*
 * Unchecked, so it can be thrown and rethrown without declarations.
 */
package strictmode;

/** A violation of a strict-mode policy. */
public class PolicyViolation extends RuntimeException {
    public PolicyViolation(String message) {
        super(message);
    }
}
