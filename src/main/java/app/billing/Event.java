/*
 * Pairs an event payload with product data as a value object. Equality, hashing and the string
 * form also fold in the fixed DEFAULT priority, which is the same for every instance, so only
 * payload and productData tell two events apart.
 */
package app.billing;

import payload.EventPayload;

// Event value: a payload and product data; the code is always null and the priority always DEFAULT.
public final class Event {
    public final EventPayload payload;
    public final ProductData productData;

    /**
     * Neither argument is checked here, but equals and hashCode dereference both fields, so both
     * must be non-null for those calls to work.
     */
    public Event(EventPayload payload, ProductData productData) {
        this.payload = payload;
        this.productData = productData;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else {
            if (obj instanceof Event) {
                Event other = (Event) obj;
                if (this.payload.equals(other.payload) && Priority.DEFAULT.equals(Priority.DEFAULT) && this.productData.equals(other.productData)) {
                    return true;
                }
            }

            return false;
        }
    }

    @Override
    public final int hashCode() {
        // The fields are mixed in a fixed order, multiplying by 1000003 between steps; int
        // overflow simply wraps, which does not matter for a hash.
        int h = ((1000003 * 1000003 ^ this.payload.hashCode()) * 1000003 ^ Priority.DEFAULT.hashCode()) * 1000003;
        return this.productData.hashCode() ^ h;
    }

    @Override
    public final String toString() {
        return "Event{code=null, payload=" + this.payload + ", priority=" + Priority.DEFAULT + ", productData=" + this.productData + "}";
    }
}
