/*
 * Applies a fetched font to shared paint state and reports back. On success the typeface is
 * rebuilt with the paint's style, stored and marked dirty before the callback receives it with
 * false. On failure the state is still marked dirty and the failure code is forwarded.
 */
package unnamed;

import android.graphics.Typeface;

public final class FontCallbackAdapter extends FontCallbackBase {
    public final AlarmSettingsParser callback;
    public final PaintState paintState;

    public FontCallbackAdapter(PaintState paintState, AlarmSettingsParser fontCallback) {
        super(0);
        this.paintState = paintState;
        this.callback = fontCallback;
    }

    @Override
    public final void onFontRetrieved(Typeface typeface) {
        PaintState paintState = this.paintState;
        Typeface create = Typeface.create(typeface, paintState.style);
        paintState.typeface = create;
        paintState.dirty = true;
        this.callback.onFontApplied(create, false);
    }

    @Override
    public final void onFontRetrievalFailed(int i) {
        this.paintState.dirty = true;
        this.callback.onFontFailed(i);
    }
}
