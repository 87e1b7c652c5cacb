/*
 * Holds string constants that are resolved once, when their class is initialized, through the
 * shared StringFogUtil decoder. Each of the two classes also exposes a singleton INSTANCE.
 */
package android.app;

import com.github.megatronking.stringfog.xor.StringFogImpl;

public final class StringConstants {

    /**
     * Field initializers run in textual order before the static block, so this value is set first.
     */
    public final static String KEY_PRIMARY = StringFogUtil.decode(new byte[]{}, new byte[]{});

    public final static String KEY_SECONDARY;

    public static final String LOG_TAG;

    public static final StringConstants INSTANCE;

    static {
        byte[] data = {};
        StringFogImpl impl = StringFogUtil.IMPL;
        KEY_SECONDARY = impl.decrypt(data, new byte[]{});
        LOG_TAG = impl.decrypt(new byte[]{}, new byte[]{});
        // Created last, after every string in the class has been assigned.
        INSTANCE = new StringConstants();
    }

    /**
     * As a nested class it is initialized on its own, the first time one of its members is used.
     */
    public static final class Constants {

        public static final String TAG = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String PREFIX;

        public static final String SUFFIX;

        public static final String NAME;

        public static final String VALUE;

        public static final Constants INSTANCE;

        static {
            byte[] data = {};
            StringFogImpl impl = StringFogUtil.IMPL;
            PREFIX = impl.decrypt(data, new byte[]{});
            SUFFIX = impl.decrypt(new byte[]{}, new byte[]{});
            NAME = impl.decrypt(new byte[]{}, new byte[]{});
            VALUE = impl.decrypt(new byte[]{}, new byte[]{});
            INSTANCE = new Constants();
        }

    }
}
