package unnamed;

// Starts the request registered under requestCode; the activity hands its result to the consumer.
public final class ResultLauncher {
    public final BaseActivity activity;
    public final int requestCode;

    public ResultLauncher(BaseActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    public final void launch(Object input) {
        try {
            this.activity.contracts.get(this.requestCode).launch(this.activity, this.requestCode, input);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
