/*
 * Contract for anything that can hand out a raw Iterator over its contents.
 */
package unnamed;

import java.util.Iterator;

public interface IteratorProvider {
    Iterator iterator();
}
