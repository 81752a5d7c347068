/*
 * listOf gives a fixed-size view of the argument array, so add and remove throw.
 */
package lists;

import java.util.Arrays;
import java.util.List;

/** Helpers for lists. */
public final class ListHelpers {
    public static List<Object> listOf(Object... items) {
        return Arrays.asList(items);
    }
}
