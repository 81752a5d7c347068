/*
 * Builds handlers whose messages are asynchronous, so synchronization barriers on the looper do
 * not hold them back.
 */
package handlers;

import android.os.Handler;
import android.os.Looper;

/** Makes asynchronous handlers. */
public final class AsyncHandlers {
    public static Handler create(Looper looper) {
        return Handler.createAsync(looper);
    }
}
