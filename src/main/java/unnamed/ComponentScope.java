package unnamed;

/*
 * Small functions by kind: 25 the splash screen's keep-on-screen condition (the intro view takes
 * over at once), 26 the update flow's result (nothing to do), 27 the capital first letter of a
 * name part.
 */
public final class ComponentScope implements ResultConsumer, EventFunction {
    public final byte kind;

    public ComponentScope(byte kind) {
        this.kind = kind;
    }

    public final boolean shouldKeepOnScreen() {
        return false;
    }

    @Override
    public final void dispatch(Object data) {
    }

    @Override
    public final Object dispatchForResult(Object data) {
        String part = (String) data;
        return part.substring(0, part.offsetByCodePoints(0, 1)).toUpperCase();
    }
}
