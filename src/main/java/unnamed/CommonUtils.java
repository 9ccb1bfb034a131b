/*
 * Writes a string to a file stream as bytes in the given charset, leaving the stream open.
 */
package unnamed;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

public abstract class CommonUtils {
    public static void writeText(FileOutputStream stream, String text, Charset charset) throws IOException {
        stream.write(text.getBytes(charset));
    }
}
