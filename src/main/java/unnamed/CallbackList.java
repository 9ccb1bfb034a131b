package unnamed;

import java.util.ArrayList;

public final class CallbackList extends ArrayList<OnBackPressedCallback> {
    public final int getSize() {
        return size();
    }
}
