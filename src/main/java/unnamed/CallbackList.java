/*
 * A plain list type for back-pressed callbacks that adds nothing to ArrayList.
 */
package unnamed;

import java.util.ArrayList;

public final class CallbackList extends ArrayList<OnBackPressedCallback> {
}
