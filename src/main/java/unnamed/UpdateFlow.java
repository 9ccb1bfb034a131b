package unnamed;

public abstract class UpdateFlow {
    // The store's update screen, started for a result through the launcher.
    public static void startForResult(UpdateInfo info, ResultLauncher launcher, UpdateOptions options) {
        launcher.launch(info.updateIntent);
    }
}
