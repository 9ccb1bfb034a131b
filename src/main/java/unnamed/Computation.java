package unnamed;

// Work done on a thread of its own.
public interface Computation {
    Object call();
}
