/*
 * Extends the drop-down list used for menus with hover and directional-key handling. Hover events
 * are mapped to adapter items after skipping header rows, and the listener is told when the
 * hovered item changes. The open key clicks a selected item that has a submenu, and the close key
 * clears the selection and closes the menu. The adapter must be a MenuItemListAdapter, either
 * directly or wrapped in a HeaderViewListAdapter, because both handlers cast to it.
 */
package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import androidx.appcompat.view.menu.ListMenuItemView;

public final class MenuListView extends DropDownListViewBase {

    /**
     * These hold the Android key codes 21 and 22, which are the D-pad left and right keys.
     */
    public final byte openKeyCode;
    public final byte closeKeyCode;

    public MenuItemHoverListener hoverListener;
    public MenuItemImpl hoveredItem;

    public MenuListView(Context context, boolean hijackFocus) {
        super(context, hijackFocus);
        // Swap the open and close keys for right-to-left layouts.
        if (1 == context.getResources().getConfiguration().getLayoutDirection()) {
            this.openKeyCode = 21;
            this.closeKeyCode = 22;
            return;
        }
        // In left-to-right layouts, right opens a submenu and left closes the menu.
        this.openKeyCode = 22;
        this.closeKeyCode = 21;
    }

    @Override
    public final boolean onHoverEvent(MotionEvent event) {
        if(this.hoverListener != null) {
            int headersCount;
            MenuItemListAdapter listAdapter;
            ListAdapter adapter = this.getAdapter();
            // Header rows shift list positions, so their count is subtracted later; for example,
            // with one header, position 3 maps to item 2.
            if(adapter instanceof HeaderViewListAdapter) {
                HeaderViewListAdapter headerAdapter = (HeaderViewListAdapter)adapter;
                headersCount = headerAdapter.getHeadersCount();
                listAdapter = (MenuItemListAdapter) headerAdapter.getWrappedAdapter();
            }
            else {
                headersCount = 0;
                listAdapter = (MenuItemListAdapter)adapter;
            }
            int position;
            int itemPosition;
            MenuItemImpl hoveredMenuItem;
            // A hover exit, a point on no row, or a header or footer row all leave no hovered
            // item.
            if(event.getAction() != MotionEvent.ACTION_HOVER_EXIT
                    && (position = this.pointToPosition(((int)event.getX()), ((int)event.getY()))) != -1
                    && (itemPosition = position - headersCount) >= 0 && itemPosition < listAdapter.getCount()) {
                hoveredMenuItem = listAdapter.getItem(itemPosition);
            }
            else {
                hoveredMenuItem = null;
            }
            MenuItemImpl oldHoveredItem = this.hoveredItem;
            // The exit callback for the old item always runs before the enter callback for the new
            // one, and nothing fires while the item stays the same.
            if(oldHoveredItem != hoveredMenuItem) {
                MenuCallbacks menu = listAdapter.menu;
                if(oldHoveredItem != null) {
                    this.hoverListener.onItemHoverExit(menu, oldHoveredItem);
                }

                this.hoveredItem = hoveredMenuItem;
                if(hoveredMenuItem != null) {
                    this.hoverListener.onItemHoverEnter(menu, hoveredMenuItem);
                }
            }
        }

        return super.onHoverEvent(event);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        ListMenuItemView itemView = (ListMenuItemView)this.getSelectedView();
        if((itemView == null) || (keyCode != this.openKeyCode)) {
            if((itemView != null) && (keyCode == this.closeKeyCode)) {
                // Clearing the selection before closing means no row stays selected.
                this.setSelection(-1);
                ListAdapter adapter = this.getAdapter();
                MenuItemListAdapter listAdapter = adapter instanceof HeaderViewListAdapter ?
                        ((MenuItemListAdapter) ((HeaderViewListAdapter) adapter).getWrappedAdapter()) : ((MenuItemListAdapter) adapter);

                MenuCallbacks menu = listAdapter.menu;
                menu.close(false);
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        else {
            // The open key is consumed even when the item is disabled or has no submenu.
            if(itemView.isEnabled() && itemView.getItemData().hasSubMenu()) {
                this.performItemClick(itemView, this.getSelectedItemPosition(), this.getSelectedItemId());
            }
            return true;
        }
    }

	public void setHoverListener(MenuItemHoverListener hoverListener) {
		this.hoverListener = hoverListener;
	}
}
