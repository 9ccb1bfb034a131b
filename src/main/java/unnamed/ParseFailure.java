package unnamed;

// A parse that failed, standing in for its result.
public final class ParseFailure {
    public final Throwable error;

    public ParseFailure(Throwable error) {
        this.error = error;
    }
}
