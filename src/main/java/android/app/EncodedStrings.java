/*
 * Java-side twin of the Decoders file. impl is the same object as StringDecoder2.impl, captured
 * once at class load, and decode forwards each call.
 */
package android.app;

import com.github.megatronking.stringfog.xor.StringFogImpl;

/** Decodes the hidden strings through {@link android.app.StringDecoder2}. */
public final class EncodedStrings {
    public static final StringFogImpl impl = StringDecoder2.impl;

    public static String decode(byte[] data, byte[] key) {
        return StringDecoder2.decode(data, key);
    }

}
