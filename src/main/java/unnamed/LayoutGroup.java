/*
 * Per-axis layout record for one tree node, holding anchor nodes, children, size, position, ratio
 * and solve flags that other code fills in; only the widget, the axis and the inverse flag are
 * fixed at construction.
 */
package unnamed;

import java.util.ArrayList;

public final class LayoutGroup {
    public TreeNode baseline;
    public TreeNode bottom;
    public TreeNode center;
    public ArrayList children;
    public boolean dirty;
    public boolean fixed;
    public final boolean inverse;
    public TreeNode left;
    public int position;
    public float ratio = 0.0f;
    public boolean resolved;
    public TreeNode right;
    public boolean solved;
    public int size;
    public TreeNode top;
    public final boolean vertical;
    public final TreeNode widget;

    public LayoutGroup(TreeNode treeNode, int i, boolean z) {
        this.widget = treeNode;
        boolean z2 = true;
        // An axis value of 0 gives a horizontal group, and any other value gives a vertical one.
        if (i == 0) {
            z2 = false;
        }
        this.vertical = z2;
        this.inverse = z;
    }
}
