package unnamed;

// Hands out the in-app update manager, made on first use.
public final class AppComponent {
    public final LazyHolder provider;

    public AppComponent(InitConfig config) {
        this.provider = new LazyHolder(() -> new AppUpdateManager(config.context));
    }
}
