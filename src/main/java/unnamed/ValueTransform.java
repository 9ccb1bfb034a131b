package unnamed;

// Marks MainActivityCallback as a value transform (its dispatchForResult).
public interface ValueTransform {
}
