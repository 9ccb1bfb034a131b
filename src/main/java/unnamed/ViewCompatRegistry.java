package unnamed;

import java.util.WeakHashMap;

public abstract class ViewCompatRegistry {
    public static final WeakHashMap registry = new WeakHashMap();
}
