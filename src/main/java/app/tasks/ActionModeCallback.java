/*
 * Receives support action mode start and finish events and may create the mode itself for a given
 * callback.
 */
package app.tasks;

import actionmode.ModeCallback;
import actionmode.SupportActionMode;

public interface ActionModeCallback {
    void onSupportActionModeStarted(SupportActionMode mode);

    void onSupportActionModeFinished(SupportActionMode mode);

    SupportActionMode onWindowStartingSupportActionMode(ModeCallback callback);
}
