/*
 * Puts b's time before a's, so a page saved at 200 comes before one saved at 100; kind plays no
 * part in the order.
 */
package unnamed;

import java.util.Comparator;

// Orders saved pages newest first.
public final class EventComparator implements Comparator<SavedPage> {
    public final byte kind;

    public EventComparator(byte kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(SavedPage a, SavedPage b) {
        return Long.compare(b.savedAt, a.savedAt);
    }
}
