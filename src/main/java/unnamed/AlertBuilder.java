package unnamed;

import android.app.AlertDialog;
import android.content.Context;

public final class AlertBuilder {
    public final Context context;
    public final AlertParams params = new AlertParams();

    public AlertBuilder(Context context) {
        this.context = context;
    }

    public final AlertDialog create() {
        AlertParams p = this.params;
        return new AlertDialog.Builder(this.context).setTitle(p.title).setMessage(p.message)
                .setPositiveButton(p.positiveText, p.positiveListener)
                .setNegativeButton(p.negativeText, p.negativeListener).create();
    }
}
