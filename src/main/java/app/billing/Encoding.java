/*
 * Wraps a name that must not be null as a value object: the constructor throws
 * NullPointerException for null, and equality, hashing and the string form all come from the name
 * alone, so two instances with equal names work as the same map key.
 */
package app.billing;

// A named encoding.
public final class Encoding {
    public final String name;

    public Encoding(String name) {
        if (name == null) {
            throw new NullPointerException("name is null");
        } else {
            this.name = name;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof Encoding)) {
            return false;
        } else {
            return this.name.equals(((Encoding) obj).name);
        }
    }

    @Override
    public final int hashCode() {
        return this.name.hashCode() ^ 1000003;
    }

    @Override
    public final String toString() {
        return "Encoding{name=\"" + this.name + "\"}";
    }
}
