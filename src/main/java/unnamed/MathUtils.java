/*
 * Clamping helpers and two list helpers.
 */
package unnamed;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

public abstract class MathUtils {
    public static int clampInt(int value, int min, int max) {
        // Clamps into [min, max], so clampInt(15, 0, 10) is 10; if min is above max, min is
        // returned.
        return Math.max(min, Math.min(max, value));
    }

    public static float clampFloat(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    public static PermissionList distinct(PermissionList items) {
        PermissionList distinct = new PermissionList(items.size());
        // A LinkedHashSet drops duplicates while keeping first-seen order, so [a, b, a] becomes
        // [a, b].
        distinct.addAll(new LinkedHashSet<>(items));
        return distinct;
    }

    public static <T> List<T> singletonList(T item) {
        return Collections.singletonList(item);
    }
}
