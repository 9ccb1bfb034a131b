/*
 * Forwards touches that land outside a dialog's content area to the dialog as outside touches. The
 * content bounds are the content view's position shifted by the stored inset offsets. Touches
 * inside return false so normal handling continues, while others are copied and adjusted before
 * Dialog.onTouchEvent sees them.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public final class OutsideTouchListener implements View.OnTouchListener {

	public final Dialog dialog;
	public final int left;
	public final int top;
	public final int touchSlop;
	
	public OutsideTouchListener(Dialog dialog, Rect insets) {
		this.dialog = dialog;
		this.left = insets.left;
		this.top = insets.top;
		this.touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
	}
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		View content = view.findViewById(android.R.id.content);
		// For example, inset left 24, content left 0 and width 300 give a horizontal range from 24
		// to 324.
		int contentLeft = this.left + content.getLeft();
		int contentRight = contentLeft + content.getWidth();
		int contentTop = this.top + content.getTop();
		int contentBottom = contentTop + content.getHeight();
		RectF contentBounds = new RectF(contentLeft, contentTop, contentRight, contentBottom);
		if (contentBounds.contains(event.getX(), event.getY())) {
			return false;
		}
		// Touches outside the content are passed to the dialog as outside touches.
		MotionEvent outsideEvent = MotionEvent.obtain(event);
		if (event.getAction() == MotionEvent.ACTION_UP) {
			outsideEvent.setAction(MotionEvent.ACTION_OUTSIDE);
		}
		// Before API 28 the copy becomes a down event placed one pixel beyond the scaled window
		// touch slop, for example at (-17, -17) when the slop is 16, so it lies outside the
		// window.
		if (Build.VERSION.SDK_INT < 28) {
			outsideEvent.setAction(MotionEvent.ACTION_DOWN);
			float outside = -this.touchSlop - 1;
			outsideEvent.setLocation(outside, outside);
		}
		view.performClick();
		return this.dialog.onTouchEvent(outsideEvent);
	}
}
