/*
 * Holds a carousel mode and layout manager; enabled is fixed at construction.
 */
package unnamed;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class CarouselState {
   public byte mode;
   public CarouselLayoutManager layoutManager;
   public final boolean enabled;

   public final int getOffset() {
      switch(this.mode) {
      case 0:
         return 0;
      default:
         CarouselLayoutManager manager = this.layoutManager;
         return manager.B0() ? manager.n : 0;
      }
   }

   public CarouselState(CarouselLayoutManager manager, byte mode) {
      // enabled is true for every mode except 1; getOffset returns 0 in mode 0, and otherwise
      // returns manager.n when B0() holds.
      this(mode == 1 ? 0 : 1);
      this.mode = mode;
      this.layoutManager = manager;
   }

   public CarouselState(int enabled) {
      this.enabled = enabled != 0;
   }
}
