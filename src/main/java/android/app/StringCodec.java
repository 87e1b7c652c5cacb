/*
 * A single static entry that returns StringDecoder2.decode's result for the given data and key
 * unchanged.
 */
package android.app;


/** Decodes the hidden strings through {@link android.app.StringDecoder2}. */
public final class StringCodec {
    public static String decode(byte[] data, byte[] key) {
        return StringDecoder2.decode(data, key);
    }

}
