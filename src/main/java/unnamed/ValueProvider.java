package unnamed;

// Supplies a value on demand; LazyHolder asks for it once.
public interface ValueProvider {
    Object get();
}
