/*
 * Holds string constants that are decrypted once, when each class is first initialized, through
 * StringDecryptor and its shared StringFogImpl. The outer class fills keyOne to keyThree, and the
 * nested class fills keyB to keyM. Java initializes NestedStrings separately on its first use, not
 * when SdkStrings loads. Each class creates its singleton INSTANCE at the end of its static block.
 */
package android.app;

import com.github.megatronking.stringfog.xor.StringFogImpl;

/**
 * Sdk 常用 String常量
 */
public final class SdkStrings {

    /**
     * This is set before the static block below runs, since Java runs static initializers in
     * source order.
     */
    public static final String keyOne = StringDecryptor.decrypt(new byte[]{},
            new byte[]{});
    public static final String keyTwo;
    public static final String keyThree;
    public static final SdkStrings INSTANCE;

    static {
        byte[] bytes = {};
        // The remaining keys call the shared implementation directly instead of going through the
        // StringDecryptor.decrypt helper.
        StringFogImpl fog = StringDecryptor.impl;
        keyTwo = fog.decrypt(bytes, new byte[]{});
        keyThree = fog.decrypt(new byte[]{},
                new byte[]{});
        // Created last, so every key is already set when INSTANCE is assigned.
        INSTANCE = new SdkStrings();
    }

    public final static class NestedStrings {
        public static final String keyB = StringDecryptor.decrypt(new byte[]{},
                new byte[]{});
        public static final String keyC;
        public static final String keyD;
        public static final String keyE;
        public static final String keyF;
        public static final String keyG;
        public static final String keyH;
        public static final String keyI;
        public static final String keyJ;
        public static final String keyK;
        public static final String keyL;
        public static final String keyM;
        public static final NestedStrings INSTANCE;

        static {
            byte[] bytes = {};
            StringFogImpl fog = StringDecryptor.impl;
            // The same direct use of the shared implementation fills every nested key after keyB,
            // which was set by the field initializer before this block.
            keyC = fog.decrypt(bytes, new byte[]{});
            keyD = fog.decrypt(new byte[]{},
                    new byte[]{});
            keyE = fog.decrypt(new byte[]{},
                    new byte[]{});
            keyF = fog.decrypt(new byte[]{},
                    new byte[]{});
            keyG = fog.decrypt(new byte[]{}, new byte[]{});
            keyH = fog.decrypt(new byte[]{},
                    new byte[]{});
            keyI = fog.decrypt(new byte[]{}, new byte[]{});
            keyJ = fog.decrypt(new byte[]{}, new byte[]{});
            keyK = fog.decrypt(new byte[]{}, new byte[]{});
            keyL = fog.decrypt(new byte[]{},
                    new byte[]{});
            keyM = fog.decrypt(new byte[]{}, new byte[]{});
            INSTANCE = new NestedStrings();
        }
    }

}
