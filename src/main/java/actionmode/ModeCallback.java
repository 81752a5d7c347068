package actionmode;

/** Callback of a support action mode. */
public interface ModeCallback {
}
