/*
 * Acts as a small callback object whose behaviour in createComponent depends on the byte tag it
 * carries: tag 1 wraps the executor registered under AlternateExecutorKey in an ExecutorWrapper,
 * and every other tag wraps the one under DefaultExecutorKey. It also serves as a menu presenter
 * callback that does nothing, a time source backed by the system clock, and a resource factory
 * that returns a new BasicResource on each call. fromStyleResource checks a calendar item style,
 * and linePath builds a one-segment Path.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Path;
import android.graphics.Rect;

import java.util.concurrent.Executor;

public final class CalendarItemType implements ComponentCreator, MenuPresenterCallback, ResourceFactory, TimeSource {

	public static final CalendarItemType TYPE_ONE = new CalendarItemType((byte) 1);
	public static final CalendarItemType TYPE_TWO = new CalendarItemType((byte) 2);
	public static final CalendarItemType TYPE_THREE = new CalendarItemType((byte) 3);
	public static final CalendarItemType TYPE_FOUR = new CalendarItemType((byte) 4);
	public final byte type;
	
	public CalendarItemType(byte type) {
		this.type = type;
	}
	
	// Reads and validates the style attributes; the values themselves are not kept.
	public static CalendarItemType fromStyleResource(Context context, int styleResId) {
      // A style id of 0 is rejected before any attribute is read.
      CommonUtils.checkArgument("Cannot create a CalendarItemStyle with a styleResId of 0", styleResId != 0);
      TypedArray attributes = context.obtainStyledAttributes(styleResId, Styleables.calendarItem);
      int left = attributes.getDimensionPixelOffset(0, 0);
      int top = attributes.getDimensionPixelOffset(2, 0);
      // Index 1 holds the right inset and index 2 the top, so the reads are not in index order.
      int right = attributes.getDimensionPixelOffset(1, 0);
      int bottom = attributes.getDimensionPixelOffset(3, 0);
      Rect insets = new Rect(left, top, right, bottom);
      ResourceUtils.getColorStateList(context, attributes, 4);
      ResourceUtils.getColorStateList(context, attributes, 9);
      ResourceUtils.getColorStateList(context, attributes, 7);
      attributes.getDimensionPixelSize(8, 0);
      int shapeAppearanceResId = attributes.getResourceId(5, 0);
      int shapeAppearanceOverlayResId = attributes.getResourceId(6, 0);
      ShapeAppearance.builder(context, shapeAppearanceResId, shapeAppearanceOverlayResId, new AbsoluteCornerSize(0.0F)).build();
      // Recycling happens only after every read; the insets Rect is plain data and stays usable
      // afterwards.
      attributes.recycle();
      // The returned instance carries tag 6, which createComponent treats like any tag other than
      // 1, so it resolves the default executor.
      CalendarItemType style = new CalendarItemType((byte) 6);
      // Each inset must be non-negative, so a negative dimension in the style fails here after the
      // attributes are already released.
      CommonUtils.checkNonNegative(insets.left);
      CommonUtils.checkNonNegative(insets.top);
      CommonUtils.checkNonNegative(insets.right);
      CommonUtils.checkNonNegative(insets.bottom);
      return style;
    }

	@Override
	public long currentTimeMillis() {
		return System.currentTimeMillis();
	}

	@Override
	public void onMenuClosed(MenuCallbacks menu, boolean allMenusAreClosing) {
	}

	@Override
	public boolean onSubMenuOpened(MenuCallbacks subMenu) {
		return false;
	}

	@Override
	public Object createComponent(ComponentSource source) {
		switch(this.type) {
			case 1:
				Object alternateExecutor = source.get(new ComponentKey(AlternateExecutorKey.class, Executor.class));
				return new ExecutorWrapper((Executor) alternateExecutor);
			default:
				Object defaultExecutor = source.get(new ComponentKey(DefaultExecutorKey.class, Executor.class));
				return new ExecutorWrapper((Executor) defaultExecutor);
		}
	}

	@Override
	public CloseableResource create(Class modelClass) {
		return new BasicResource();
	}
	
	/**
	 * The path is open and holds one segment; for example, (0, 0, 10, 5) moves to the origin and
	 * draws a line ending at (10, 5).
	 */
	public static Path linePath(float x1, float y1, float x2, float y2) {
		final Path path = new Path();
		path.moveTo(x1, y1);
		path.lineTo(x2, y2);
		return path;
	}
}
