/*
 * Small list helpers for sizing and taking a prefix.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class CollectionOps {
    public static int collectionSizeOrDefault(Iterable items) {
        // An Iterable that is not a Collection has no cheap size, so a fixed 10 is returned for
        // it.
        return items instanceof Collection ? ((Collection) items).size() : 10;
    }

    // The first n items.
    public static <T> List<T> take(int n, List<T> items) {
        // n is clamped to the list size, so take(5, [a, b]) gives [a, b]; the result is a new
        // list, and a negative n throws.
        return new ArrayList<>(items.subList(0, Math.min(n, items.size())));
    }
}
