package android.content;


/** Decodes the hidden strings through {@link android.app.StringDecoder2}. */
public final class g1 {
    public static String a(byte[] data, byte[] key) {
        return android.app.StringDecoder2.decode(data, key);
    }

}
