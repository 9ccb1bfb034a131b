package app.billing;

// Priority of an Event.
public enum Priority {
    /**
     * Declaration order fixes each ordinal, and Event always uses DEFAULT.
     */
    DEFAULT,
    VERY_LOW,
    HIGHEST;

    private Priority() {
    }
}
