package strictmode;

/** A strict-mode policy. */
public class StrictModePolicy {
}
