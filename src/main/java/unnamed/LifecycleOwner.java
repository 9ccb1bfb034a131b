package unnamed;

public interface LifecycleOwner {
    androidx.lifecycle.a getLifecycle();
}
