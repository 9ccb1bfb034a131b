/*
 * Comparator that orders the buttons of a toggle group. Buttons whose o field is false sort before
 * true, then unpressed before pressed, and finally by their child index in the group.
 */
package unnamed;

import android.view.ViewGroup;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

import java.util.Comparator;

public final class ButtonOrderComparator implements Comparator {
   public final MaterialButtonToggleGroup group;

   public ButtonOrderComparator(MaterialButtonToggleGroup group) {
      this.group = group;
   }

   @Override
   public final int compare(Object a, Object b) {
      MaterialButton m1 = (MaterialButton)a;
      MaterialButton m2 = (MaterialButton)b;
      // Boolean.compareTo puts false before true. Two buttons equal on both flags fall through to
      // their position in the group.
      int i = Boolean.valueOf(m1.o).compareTo(m2.o);
      if (i != 0) return i;

      i = Boolean.valueOf(m1.isPressed()).compareTo(m2.isPressed());
      if (i != 0) return i;

      ViewGroup group = this.group;
      // indexOfChild returns -1 for a button that is not in the group, so such a button sorts
      // before every child.
      return Integer.valueOf(group.indexOfChild(m1)).compareTo(Integer.valueOf(group.indexOfChild(m2)));
   }
}
