package strictmode;

/** Strict-mode settings. */
public final class StrictModeSettings {
    public static StrictModePolicy defaultPolicy = new StrictModePolicy();
}
