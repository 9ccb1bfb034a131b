/*
 * Corner size made of a delegate size plus a fixed offset, never below zero. Nested instances are
 * merged at construction, so the delegate is never itself an AddedCornerSize.
 */
package unnamed;

import android.graphics.RectF;

import java.util.Arrays;

public final class AddedCornerSize implements CornerSizeSpec {
   public final CornerSizeSpec delegate;
   public final float offset;

   public AddedCornerSize(float offset, CornerSizeSpec delegate) {
      // Flatten nested sizes into one delegate and a summed offset
      while(delegate instanceof AddedCornerSize) {
         // For example, an offset of 2 around an AddedCornerSize of 3 around base gives one
         // wrapper with offset 5 and delegate base.
         offset += ((AddedCornerSize)delegate).offset;
         delegate = ((AddedCornerSize)delegate).delegate;
      }

      this.delegate = delegate;
      this.offset = offset;
   }

   @Override
   public final float getCornerSize(RectF bounds) {
      // The clamp stops negative offsets from producing negative corners: a delegate size of 4
      // with an offset of -6 yields 0.
      return Math.max(0.0F, this.delegate.getCornerSize(bounds) + this.offset);
   }

   @Override
   public final boolean equals(Object obj) {
      if (this == obj) {
         return true;
      }

      if (!(obj instanceof AddedCornerSize)) {
         return false;
      }

      AddedCornerSize other = (AddedCornerSize)obj;
      // The offset is compared with ==, so an offset of NaN never equals any instance, including a
      // copy of itself.
      return this.delegate.equals(other.delegate) && this.offset == other.offset;
   }

   @Override
   public final int hashCode() {
      Object[] elements = new Object[]{delegate, offset};
      return Arrays.hashCode(elements);
   }
}
