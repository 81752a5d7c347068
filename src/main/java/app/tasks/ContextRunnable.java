/*
 * Carries a context and a kind so that one action can be run later through the Runnable interface.
 */
package app.tasks;

import android.content.Context;

import androidx.profileinstaller.ProfileInstallerInitializer;

/** Runs one deferred action, selected by {@code kind}, with a context. */
public final class ContextRunnable implements Runnable {
    public final Context context;
    public final int kind;

    public ContextRunnable(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Only kind 1 acts; any other kind makes run() return without doing anything.
        if (kind == 1) {
            ProfileInstallerInitializer.install(context);
        }
    }
}
