/*
 * Parses decimal text to an Integer or a Long, returning null instead of throwing on malformed,
 * out-of-range or null input.
 */
package unnamed;

public abstract class NumberParser {
    public static Integer toIntOrNull(String s) {
        try {
            return Integer.valueOf(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static Long toLongOrNull(String s) {
        try {
            return Long.valueOf(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
