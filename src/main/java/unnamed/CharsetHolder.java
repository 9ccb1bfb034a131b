/*
 * Keeps UTF-8 as one shared charset constant for text and byte conversions.
 */
package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public abstract class CharsetHolder {
    public static final Charset charset = StandardCharsets.UTF_8;
}
