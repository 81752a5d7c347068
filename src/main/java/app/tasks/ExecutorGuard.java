/*
 * A plain Semaphore whose starting permit count may be zero, as the tests use it.
 */
package app.tasks;

import java.util.concurrent.Semaphore;

/** Guards an executor: a command holds a permit while it runs. */
public class ExecutorGuard extends Semaphore {
    public ExecutorGuard(int permits) {
        super(permits);
    }
}
