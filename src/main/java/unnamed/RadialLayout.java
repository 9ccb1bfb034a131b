/*
 * ConstraintLayout base that inflates a radial view-group layout and draws itself on a shaped
 * drawable with fully rounded corners and a white fill by default. The radial size comes from
 * styled attributes. Subclasses create their children in setupChildren, which runs after
 * inflation. Adding or removing a child schedules a single run of updateRunnable on the view's
 * handler.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenroto.app.R;

public abstract class RadialLayout extends ConstraintLayout {

   public final ShapedBackgroundDrawable shapeDrawable;
   public int radialSize;
   public final RecognizerReleaser updateRunnable;

   public RadialLayout(Context context, AttributeSet attrs) {
      super(context, attrs, R.attr.materialClockStyle);
      LayoutInflater.from(context).inflate(R.layout.material_radial_view_group, this);
      this.shapeDrawable = new ShapedBackgroundDrawable();
      // Fully rounded corners: half of the bounds
      FractionCornerSize cornerSize = new FractionCornerSize(0.5F);
      ShapeModelBuilder builder = this.shapeDrawable.state.shapeModel.toBuilder();
      builder.topLeftCorner = cornerSize;
      builder.topRightCorner = cornerSize;
      builder.bottomRightCorner = cornerSize;
      builder.bottomLeftCorner = cornerSize;
      this.shapeDrawable.setShapeAppearanceModel(builder.build());
      // -1 is the ARGB int for opaque white.
      this.shapeDrawable.setFillColor(ColorStateList.valueOf(-1));
      this.setBackground(this.shapeDrawable);
      TypedArray array = context.obtainStyledAttributes(attrs, StyleableAttrs.RADIAL_VIEW_GROUP, R.attr.materialClockStyle, 0);
      // Falls back to 0 pixels when the style does not set the attribute.
      this.radialSize = array.getDimensionPixelSize(0, 0);
      this.updateRunnable = new RecognizerReleaser(this, (byte)9);
      // Recycled only after radialSize has been read; the TypedArray must not be used afterwards.
      array.recycle();
   }

   public abstract void setupChildren();

   @Override
   public final void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
      super.addView(child, index, params);
      // ConstraintLayout links children by id, so a child without one gets a generated id.
      if(child.getId() == -1) {
         child.setId(View.generateViewId());
      }

      Handler handler = this.getHandler();
      // getHandler returns null while the view is not attached, so nothing is scheduled then.
      if(handler != null) {
         RecognizerReleaser updateRunnable = this.updateRunnable;
         // Removing the earlier posting first merges several quick adds into one run of
         // updateRunnable.
         handler.removeCallbacks(updateRunnable);
         handler.post(updateRunnable);
      }

   }

   @Override
   public final void onFinishInflate() {
      super.onFinishInflate();
      this.setupChildren();
   }

   @Override
   public final void onViewRemoved(View dialogView) {
      super.onViewRemoved(dialogView);
      Handler handler = getHandler();
      // Removals follow the same coalescing path as adds, so the layout is refreshed once after a
      // batch of changes.
      if (handler != null) {
         RecognizerReleaser updateRunnable = this.updateRunnable;
         handler.removeCallbacks(updateRunnable);
         handler.post(updateRunnable);
      }
   }

   @Override
   public final void setBackgroundColor(int colorState) {
      // The color goes to the fill of the rounded drawable instead of replacing the background, so
      // the rounded shape is kept.
      this.shapeDrawable.setFillColor(ColorStateList.valueOf(colorState));
   }
}
