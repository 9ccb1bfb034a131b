/*
 * Drawable that paints its shape with a rectangular hole: the cutout rectangle in ClipState is
 * subtracted from the canvas clip before the wrapped shape draws.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Build;

public final class ClipRectDrawable extends DrawableWrapper
{
    public static final int NONE;
    public ClipState state;

    static {
        NONE = 0;
    }
    
    public ClipRectDrawable(final ShapeModel model) {
        super(model);
    }
    
    @Override
    public final void drawShape(final Canvas canvas) {
        // An empty cutout skips the save, clip and restore steps entirely.
        if (this.state.cutout.isEmpty()) {
            super.drawShape(canvas);
            return;
        }
        canvas.save();
        // From API 26, ClipApi.clipOutRect does the clipping; older releases use clipRect with
        // Region.Op.DIFFERENCE, and restore undoes either one.
        if (Build.VERSION.SDK_INT >= 26) {
            ClipApi.clipOutRect(canvas, this.state.cutout);
        }
        else {
            canvas.clipRect(this.state.cutout, Region.Op.DIFFERENCE);
        }
        super.drawShape(canvas);
        canvas.restore();
    }
    
    @Override
    public final Drawable mutate() {
        // Swaps in a new ClipState built from the current one before any later cutout edits.
        this.state = new ClipState(this.state);
        return this;
    }

    public final void setCutout(final float left, final float top, final float right, final float bottom) {
        final RectF cutout = this.state.cutout;
        // Unchanged bounds return early, so no redundant invalidateSelf is issued.
        if (left == cutout.left && top == cutout.top && right == cutout.right && bottom == cutout.bottom) {
            return;
        }
        cutout.set(left, top, right, bottom);
        invalidateSelf();
    }
}
