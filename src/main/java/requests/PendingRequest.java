/*
 * result starts null and is volatile; the callback runs only after a result has been stored.
 */
package requests;

/** A request whose callback runs once its result is stored. */
public class PendingRequest {
    public volatile RequestResult result;
    public final Runnable callback;

    public PendingRequest(Runnable callback) {
        this.callback = callback;
    }
}
