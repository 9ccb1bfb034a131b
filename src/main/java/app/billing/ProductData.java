/*
 * Holds one product id that may be null, as a value object: two null ids count as equal, a null
 * and a non-null id count as different, and hashing maps null to 0 before the XOR.
 */
package app.billing;

// Data carried alongside an Event: a single optional product id.
public final class ProductData {
    public final Integer productId;

    public ProductData(Integer productId) {
        this.productId = productId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (obj instanceof ProductData) {
            ProductData other = (ProductData) obj;
            // Example: null against null passes both checks and returns true, while null against 7
            // returns false.
            if (this.productId == null) {
                if (other.productId != null) {
                    return false;
                }
            } else if (!this.productId.equals(other.productId)) {
                return false;
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return (this.productId == null ? 0 : this.productId.hashCode()) ^ 1000003;
    }

    @Override
    public final String toString() {
        return "ProductData{productId=" + this.productId + "}";
    }
}
