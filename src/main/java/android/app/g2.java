/*
 * Serves the first argument of the strategies' log calls: a(data, key) returns
 * StringDecoder2.decode's result, and a field also named a holds StringDecoder2's impl.
 */
package android.app;

import com.github.megatronking.stringfog.xor.StringFogImpl;

/** Decodes the hidden strings through {@link android.app.StringDecoder2}. */
public final class g2 {
    public static final StringFogImpl a = StringDecoder2.impl;

    public static String a(byte[] data, byte[] key) {
        return StringDecoder2.decode(data, key);
    }

}
