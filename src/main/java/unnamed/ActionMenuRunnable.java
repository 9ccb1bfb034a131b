/*
 * Deferred action for a menu item. When run, it first closes the given popup's menu, then performs
 * the item's action with flag 4, but only if the item is enabled and has a submenu.
 */
package unnamed;

public final class ActionMenuRunnable implements Runnable
{
    public final MenuHost host;
    public final MenuPopupHelper popupHelper;
    public final MenuItemImpl item;
    public final MenuCallbacks callbacks;
    
    public ActionMenuRunnable(final MenuHost host, final MenuPopupHelper popupHelper, final MenuItemImpl item, final MenuCallbacks callbacks) {
        this.host = host;
        this.popupHelper = popupHelper;
        this.item = item;
        this.callbacks = callbacks;
    }
    
    @Override
    public final void run() {
        final ActionMenuBuilder actionMenuBuilder = (ActionMenuBuilder)this.host.popup;
        final MenuPopupHelper popupHelper = this.popupHelper;
        if (popupHelper != null) {
            // The closing flag is raised only for the duration of close(false) and reset right
            // after it.
            actionMenuBuilder.closing = true;
            popupHelper.menu.close(false);
            actionMenuBuilder.closing = false;
        }
        final MenuItemImpl item = this.item;
        if (item.isEnabled() && item.hasSubMenu()) {
            this.callbacks.performItemAction(item, null, 4);
        }
    }
}
