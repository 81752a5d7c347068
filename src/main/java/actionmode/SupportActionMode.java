package actionmode;

/** A support action mode. */
public abstract class SupportActionMode {
}
