/*
 * Static forwarder to StringDecoder2.decode; sibling files that import the library StringFogImpl
 * mean that type, not this class.
 */
package android.app;


/** Decodes the hidden strings through {@link android.app.StringDecoder2}. */
public final class StringFogImpl {
    public static String decodeString(byte[] data, byte[] key) {
        return StringDecoder2.decode(data, key);
    }

}
