package unnamed;

// Marks MainActivityCallback as a result callback of the activity's launchers.
public interface ActivityResultListener {
}
