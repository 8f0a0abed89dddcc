/*
 * A static-only helper that cannot be instantiated and maps stored byte arrays to Java strings.
 */
package mimo_1011.strings.codec;

import java.nio.charset.StandardCharsets;

// Holds the library's hidden strings. It decodes nothing: the bytes come back as text and the key is unused,
// so every hidden string reads as its bytes say (the first commit's are all empty).
public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(byte[] data, String key) {
        // Malformed UTF-8 becomes replacement characters, not an exception.
        return new String(data, StandardCharsets.UTF_8);
    }
}
