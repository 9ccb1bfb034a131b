package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/*
 * Kind 3: one saved page as a card of the saved-pages list, linking dcapp://open?u=<url>; target is
 * the date format. Kinds 4, 5 and 6: a task's result handed on to target, a MainActivityCallback.
 */
public final class DelimiterSpec implements EventFunction {
    public final Object target;
    public final byte kind;

    public DelimiterSpec(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final Object dispatchForResult(Object data) {
        if (this.kind != 3) {
            return ((MainActivityCallback) this.target).dispatchForResult(data);
        }
        SavedPage page = (SavedPage) data;
        String date = ((SimpleDateFormat) this.target).format(new Date(page.savedAt));
        return "<a class=\"card\" href=\"dcapp://open?u=" + Uri.encode(page.url) + "\"><b>" + TextUtils.htmlEncode(page.title)
                + "</b><span>" + TextUtils.htmlEncode(date) + " · " + TextUtils.htmlEncode(page.url) + "</span></a>";
    }
}
