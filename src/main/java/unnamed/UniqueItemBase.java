/*
 * Gives subclasses an insertion-ordered item set that ignores duplicate items.
 */
package unnamed;

import java.util.LinkedHashSet;

public abstract class UniqueItemBase extends BaseComponent {

    public final LinkedHashSet items;

    public UniqueItemBase() {
        super();
        this.items = new LinkedHashSet();
    }
}
