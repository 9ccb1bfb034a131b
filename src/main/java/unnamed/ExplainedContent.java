/*
 * An immutable triple of untyped values, so callers cast each field back to what they stored.
 */
package unnamed;

// Three values held together.
public final class ExplainedContent {
    public final Object first;
    public final Object second;
    public final Object third;

    public ExplainedContent(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
