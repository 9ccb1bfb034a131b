/*
 * Small string helpers: a whitespace-aware blank test and trim, trimming one trailing character,
 * prefix cuts, optionally case-blind search, and splitting on any of several delimiter characters.
 * Each method returns a new string, list or test result and leaves its input alone.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

// String helpers shared by the app's classes.
public abstract class StringUtils {
    /**
     * Null counts as blank, and so does a string made only of tabs, spaces or no-break spaces,
     * since trim cuts all of them.
     */
    public static boolean isBlank(String s) {
        return s == null || trim(s).length() == 0;
    }

    // Whitespace in Unicode's sense is cut from both ends.
    public static CharSequence trim(String s) {
        int start = 0;
        int end = s.length();
        while (start < end && isSpace(s.charAt(start))) {
            start++;
        }
        // The second loop stops at start, so an all-space string gives an empty result. For "  a "
        // start ends at 2 and end at 3, which gives "a".
        while (end > start && isSpace(s.charAt(end - 1))) {
            end--;
        }
        return s.substring(start, end);
    }

    public static String trimEnd(String s, char c) {
        int end = s.length();
        // Only repeats of c at the very end are removed. trimEnd("a//", '/') gives "a", and a
        // string made only of c gives "".
        while (end > 0 && s.charAt(end - 1) == c) {
            end--;
        }
        return s.substring(0, end);
    }

    // The first n characters, or all of s when it is shorter.
    public static String take(String s, int n) {
        return s.length() <= n ? s : s.substring(0, n);
    }

    public static String substringBefore(String s, char c) {
        int i = s.indexOf(c);
        return i < 0 ? s : s.substring(0, i);
    }

    public static boolean startsWith(String s, String prefix) {
        return s.startsWith(prefix);
    }

    public static String replace(String s, String target, String replacement) {
        return s.replace(target, replacement);
    }

    public static int indexOf(String s, String part, int from, boolean ignoreCase) {
        // With ignoreCase, both strings are lowercased in the default locale before the search,
        // and from counts positions in the lowered string.
        return ignoreCase ? s.toLowerCase().indexOf(part.toLowerCase(), from) : s.indexOf(part, from);
    }

    public static List<String> split(String s, char[] delimiters) {
        ArrayList<String> parts = new ArrayList<>();
        int start = 0;
        // Each delimiter hit closes a part, so adjacent delimiters give empty parts: "a,,b" on ','
        // gives ["a", "", "b"]. The final add keeps the tail, so "" gives [""] and a trailing
        // delimiter gives a trailing empty part.
        for (int i = 0; i < s.length(); i++) {
            for (char d : delimiters) {
                if (s.charAt(i) == d) {
                    parts.add(s.substring(start, i));
                    start = i + 1;
                    break;
                }
            }
        }
        parts.add(s.substring(start));
        return parts;
    }

    public static boolean isSpace(char c) {
        // isSpaceChar also catches no-break spaces, which isWhitespace leaves out.
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }
}
