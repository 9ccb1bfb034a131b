package unnamed;

// The "no value" result of callbacks and jobs.
public final class UnitValue {
    public static final UnitValue INSTANCE = new UnitValue();
}
