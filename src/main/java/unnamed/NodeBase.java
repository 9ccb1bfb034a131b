/*
 * Abstract tree node that keeps its children in an array and a count of how many slots are filled.
 */
package unnamed;

// Starts with room for four child references and no children
public abstract class NodeBase extends TreeNode {
    public TreeNode[] children;
    /**
     * Number of filled slots in children, which may be less than the array length.
     */
    public int childCount;

    public NodeBase() {
        super();
        children = new TreeNode[4];
        childCount = 0;
    }

    // Does nothing by default
    public void onReset() {
    }
}
