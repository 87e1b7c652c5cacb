/*
 * Appends the decoded text and then value to the given builder and returns that same builder, so
 * calls can chain.
 */
package android.content;


/** Decodes the hidden strings through {@link android.app.StringDecoder2}. */
public final class A1 {
    public static StringBuilder a(byte[] data, byte[] key, StringBuilder builder, Object value) {
        return builder.append(android.app.StringDecoder2.decode(data, key)).append(value);
    }

}
