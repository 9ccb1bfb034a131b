/*
 * Turns a string array into a set that drops duplicates but keeps first-seen order.
 */
package unnamed;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public abstract class SetUtils {
    public static Set<String> setOf(String[] items) {
        return new LinkedHashSet<>(Arrays.asList(items));
    }
}
