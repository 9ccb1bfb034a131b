/*
 * Adapts the platform accessibility node provider to a MenuHost helper. Node creation and focus
 * lookup unwrap the NodeInfoWrapper the helper returns, and actions are passed straight through,
 * so the helper owns the whole virtual view tree.
 */
package unnamed;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.List;

public class AccessibilityNodeProviderWrapper extends AccessibilityNodeProvider {

	public final MenuHost helper;
	
	public AccessibilityNodeProviderWrapper(MenuHost helper) {
		this.helper = helper;
	}
	
	@Override
	public final AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
		NodeInfoWrapper node = this.helper.createNodeInfo(virtualViewId);
		// A null wrapper from the helper becomes a null node.
		return node == null ? null : node.info;
	}
	 
    @Override
    public final AccessibilityNodeInfo findFocus(int focus) {
        NodeInfoWrapper node = this.helper.findFocusedNode(focus);
        return node == null ? null : node.info;
    }

    @Override
    public final boolean performAction(int virtualViewId, int action, Bundle arguments) {
        return this.helper.performAction(virtualViewId, action, arguments);
    }

	@Override
	public final List findAccessibilityNodeInfosByText(String text, int virtualViewId) {
		// Text search is not supported and always returns null.
		return null;
	}
}
