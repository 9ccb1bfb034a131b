package unnamed;

// A value made on first use by its provider and kept after that.
public final class LazyHolder {
    public ValueProvider provider;
    public Object value;

    public LazyHolder(ValueProvider provider) {
        this.provider = provider;
    }

    public final synchronized Object get() {
        if (this.provider != null) {
            this.value = this.provider.get();
            this.provider = null;
        }
        return this.value;
    }
}
