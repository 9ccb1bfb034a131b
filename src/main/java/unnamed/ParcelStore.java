package unnamed;

import java.util.HashMap;

// A push's data fields.
public final class ParcelStore extends HashMap<String, String> {
    public ParcelStore(int capacity) {
        super(capacity);
    }
}
