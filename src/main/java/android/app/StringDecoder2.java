/*
 * Routes every decode and decrypt call to one shared StringFogImpl instance, which impl also
 * names; decrypt just forwards to decode.
 */
package android.app;

import com.github.megatronking.stringfog.xor.StringFogImpl;

public final class StringDecoder2 {

    public static final StringFogImpl decryptor = new StringFogImpl();
    public static final StringFogImpl impl = decryptor;

    public static String decode(byte[] data, byte[] key) {
        return decryptor.decrypt(data, key);
    }

    public static String decrypt(byte[] data, byte[] key) {
        return decode(data, key);
    }
}
