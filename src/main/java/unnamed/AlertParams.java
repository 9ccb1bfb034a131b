package unnamed;

import android.content.DialogInterface;

// A dialog's texts and button listeners; an empty button text leaves that button out.
public final class AlertParams {
    public CharSequence title;
    public CharSequence message;
    public CharSequence positiveText;
    public DialogInterface.OnClickListener positiveListener;
    public CharSequence negativeText;
    public DialogInterface.OnClickListener negativeListener;
}
