package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class IterableUtils {
    public static List sortedWith(Iterable items, Comparator comparator) {
        ArrayList sorted = new ArrayList();
        for (Object item : items) {
            sorted.add(item);
        }
        Collections.sort(sorted, comparator);
        return sorted;
    }

    // Appends the items, each through transform when one is given; `truncated` goes with a limit this app never sets.
    public static StringBuilder joinTo(Iterable items, StringBuilder builder, String separator, String prefix, String postfix, String truncated, EventFunction transform) {
        builder.append(prefix);
        int count = 0;
        for (Object item : items) {
            if (count++ > 0) {
                builder.append(separator);
            }
            builder.append(transform == null ? item : transform.dispatchForResult(item));
        }
        return builder.append(postfix);
    }

    // mask is the caller's record of which defaults it took; prefix and postfix are empty.
    public static String joinToString(Iterable items, String separator, EventFunction transform, int mask) {
        return joinTo(items, new StringBuilder(), separator, "", "", "...", transform).toString();
    }
}
