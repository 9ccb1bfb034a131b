/*
 * Abstract toolbar surface that concrete subclasses back with a real view: callers read and set
 * the title, subtitle, icon, logo and custom view, reach the menu and its inflater, and collapse
 * it or hide its overflow through these methods. The public tag and titleVisible fields are plain
 * state with no behavior in this class.
 */
package unnamed;

import android.view.MenuInflater;
import android.view.View;

public abstract class ToolbarWrapper {
    public Object tag;
    public boolean titleVisible;

    public abstract void collapse();

    public abstract View getCustomView();

    public abstract MenuCallbacks getMenu();

    public abstract MenuInflater getMenuInflater();

    public abstract CharSequence getSubtitle();

    public abstract CharSequence getTitle();

    public abstract boolean hasExpandedActionView();

    public abstract void hideOverflow();

    public abstract void setCollapsible(boolean z);

    public abstract void setCustomView(View view);

    public abstract void setIcon(int i);

    public abstract void setLogo(int i);

    public abstract void setSubtitle(CharSequence charSequence);

    public abstract void setTitle(CharSequence charSequence);
}
