/*
 * Walks the text from position and returns each line without its terminator. hasNext stays true
 * while position is at most the length, so text ending in a newline gives a final empty line, and
 * empty text gives one empty line.
 */
package unnamed;

// The lines of a text, split at \r\n, \n or \r.
public final class LineIterator {
    public final String text;
    public int position;

    public LineIterator(String text) {
        this.text = text;
    }

    public final boolean hasNext() {
        return this.position <= this.text.length();
    }

    public final String next() {
        String text = this.text;
        int end = this.position;
        while (end < text.length() && text.charAt(end) != '\n' && text.charAt(end) != '\r') {
            end++;
        }
        String line = text.substring(this.position, end);
        // A \r followed by \n counts as one terminator: for "a\r\nb", the first call returns "a"
        // and moves position to 3.
        if (end < text.length() && text.charAt(end) == '\r' && end + 1 < text.length() && text.charAt(end + 1) == '\n') {
            end++;
        }
        this.position = end + 1;
        return line;
    }
}
