/*
 * Always throws, with the message put directly before the count: ("n=", -1) gives "n=-1 is less
 * than zero."
 */
package unnamed;

public abstract class DebugLog {
    public static void negativeCountError(String message, int count) {
        throw new IllegalArgumentException(message + count + " is less than zero.");
    }
}
