/*
 * FrameLayout that hosts a single view and keeps it typed as a CollapsibleActionView.
 */
package unnamed;

import android.view.CollapsibleActionView;
import android.view.View;
import android.widget.FrameLayout;

public final class ActionViewContainer extends FrameLayout implements CollapsibleView {

   public final CollapsibleActionView actionView;

   public ActionViewContainer(View view) {
      super(view.getContext());
      // The cast throws ClassCastException when the view does not implement CollapsibleActionView.
      this.actionView = (CollapsibleActionView)view;
      this.addView(view);
   }
}
