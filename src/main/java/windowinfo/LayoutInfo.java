package windowinfo;

/** Information on a window's layout. */
public class LayoutInfo {
}
