/*
 * Wraps a Class so that two wrappers are equal, and hash alike, exactly when they wrap the same
 * Class.
 */
package unnamed;

public final class JavaClassReference implements ClassHolder {
   public final Class referencedClass;

   public JavaClassReference(Class referencedClass) {
      this.referencedClass = referencedClass;
   }

   @Override
   public final Class getReferencedClass() {
      return this.referencedClass;
   }

   @Override
   public final boolean equals(Object other) {
      boolean equals;
      if (other instanceof JavaClassReference) {
         // Only another JavaClassReference can be equal; comparing with a bare Class returns
         // false.
         equals = this.referencedClass.equals(((JavaClassReference)other).referencedClass);
      } else {
         equals = false;
      }

      return equals;
   }

   @Override
   public final int hashCode() {
      return this.referencedClass.hashCode();
   }

   @Override
   public final String toString() {
      // The suffix marks the text as coming from this plain Java wrapper rather than a
      // reflection-backed one.
      return this.referencedClass + " (Kotlin reflection is not available)";
   }
}
