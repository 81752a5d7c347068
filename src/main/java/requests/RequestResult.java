/*
 * Bundles the callback that runs before the result is stored with the holder and the key, which
 * only key() exposes.
 */
package requests;

import com.google.android.gms.internal.measurement.v_2;

/** The result of a request; {@code holder.n} is the resource's state. */
public class RequestResult {
    public final Runnable onReady;
    public final v_2 holder;
    private final Object key;

    public RequestResult(Runnable onReady, v_2 holder, Object key) {
        this.onReady = onReady;
        this.holder = holder;
        this.key = key;
    }

    public Object key() {
        return key;
    }
}
