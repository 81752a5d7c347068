/*
 * Each new thread runs its command wrapped in a DispatchRunnable of kind 12, which applies
 * threadPriority and threadPolicy on that thread before the command runs.
 */
package concurrency;

import android.os.StrictMode;

import app.tasks.DispatchRunnable;

import java.util.concurrent.ThreadFactory;

/** Makes threads that run with a priority and a StrictMode policy. */
public class PriorityThreadFactory implements ThreadFactory {
    public int threadPriority;
    public StrictMode.ThreadPolicy threadPolicy;

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(new DispatchRunnable(this, 12, r));
    }
}
