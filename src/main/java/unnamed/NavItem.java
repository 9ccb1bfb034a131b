/*
 * Holds the four views of one bar item, root, icon, label and pill, in final fields that the
 * constructor sets once.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

// One item of the bottom bar.
public final class NavItem {
    public final View root;
    public final ImageView icon;
    public final TextView label;
    public final View pill;

    public NavItem(View root, ImageView icon, TextView label, View pill) {
        this.root = root;
        this.icon = icon;
        this.label = label;
        this.pill = pill;
    }
}
