/*
 * Passes the data, key, builder and value straight to A1.a and returns its result.
 */
package android.content;


/** Decodes the hidden strings through {@link android.app.StringDecoder2}. */
public final class DecodedAppender {
    public static StringBuilder appendDecoded(byte[] data, byte[] key, StringBuilder builder, Object value) {
        return A1.a(data, key, builder, value);
    }

}
