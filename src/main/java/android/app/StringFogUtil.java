/*
 * Offers one StringFogImpl under six field names and two methods that both forward to
 * StringDecoder2.decode, so every name yields the same object or the same result.
 */
package android.app;

import com.github.megatronking.stringfog.xor.StringFogImpl;

/** Decodes the hidden strings through {@link android.app.StringDecoder2}. */
public final class StringFogUtil {
    /**
     * Read from StringDecoder2 once at class initialization; the other five final fields copy this
     * reference, so all six always name one object.
     */
    public static final StringFogImpl IMPL = StringDecoder2.impl;
    public static final StringFogImpl impl = IMPL;
    public static final StringFogImpl decryptor = IMPL;
    public static final StringFogImpl cipher = IMPL;
    public static final StringFogImpl stringFog = IMPL;
    public static final StringFogImpl stringFogImpl = IMPL;

    public static String decode(byte[] data, byte[] key) {
        return StringDecoder2.decode(data, key);
    }

    public static String decrypt(byte[] data, byte[] key) {
        return StringDecoder2.decode(data, key);
    }

}
