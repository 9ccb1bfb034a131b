/*
 * Iterator over an inclusive arithmetic range of ints, from start to end in steps of step, which
 * can also hand out unboxed values through nextInt. The constructor decides up front whether the
 * range is empty, and nextInt ends the walk when current equals end exactly.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class IntRangeIterator implements Iterator, PrimitiveIterable {
    public final int step;
    public final int end;
    public boolean hasMore;
    public int current;

    public IntRangeIterator(final int start, final int end, final int step) {
        super();
        this.step = step;
        this.end = end;
        final boolean continueLoop;
        if (step > 0) {
            continueLoop = start <= end;
        }
        else {
            continueLoop = start >= end;
        }
        this.hasMore = continueLoop;
        int n;
        // An empty range parks current at end, so the first nextInt sees value == end with hasMore
        // already false and throws; for example, start 5, end 3 and step 1 give hasMore false.
        if (!continueLoop) {
            n = end;
        }
        else {
            n = start;
        }
        this.current = n;
    }

    @Override
    public boolean hasNext() {
        return this.hasMore;
    }

    @Override
    public Object next() {
        return nextInt();
    }

    public int nextInt() {
        final int value = this.current;
        // With start 1, end 3 and step 1, calls return 1, 2, then 3 and clear hasMore, so a fourth
        // call throws NoSuchElementException.
        if (value == this.end) {
            if (!this.hasMore) {
                throw new NoSuchElementException();
            }
            this.hasMore = false;
        }
        else {
            this.current = this.step + value;
        }
        return value;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
