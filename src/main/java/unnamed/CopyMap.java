/*
 * Copies another extras map into a new instance; the int constructor ignores its argument and
 * starts empty.
 */
package unnamed;

public final class CopyMap extends ExtrasBase {

    public CopyMap(ExtrasBase initial) {
        super();
        this.map.putAll(initial.map);
    }

    public CopyMap(int unused) {
        this(EmptyExtras.INSTANCE);
    }
}
