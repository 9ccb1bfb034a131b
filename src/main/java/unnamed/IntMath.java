/*
 * Concatenation helpers: appendAll adds two parts to a builder and returns the whole text, and
 * wrap joins three strings.
 */
package unnamed;

public abstract class IntMath {
    public static String appendAll(StringBuilder builder, String middle, String end) {
        return builder.append(middle).append(end).toString();
    }

    public static String wrap(String start, String middle, String end) {
        return start + middle + end;
    }
}
