/*
 * Declares a chainable builder for event records together with holder classes of string keys for
 * those events. Each put overload adds one key/value pair, or a whole Bundle or JSONObject, and
 * returns an EventBuilder so calls can be chained; commit returns nothing and so closes a chain.
 * The holder classes EventKeys, CommonKeys and ResultCodes build their string constants once,
 * during class initialization, by passing byte arrays to StringFogUtil.decode or to the shared
 * StringFogImpl's decrypt. Each holder also keeps a public INSTANCE field, and CommonKeys adds an
 * attribution id read from Attribute.
 */
package android.app;

import android.os.Bundle;

import com.android.content.core.common.constant.Attribute;
import com.github.megatronking.stringfog.xor.StringFogImpl;

import org.json.JSONObject;

public interface EventBuilder {
    /**
     * Every put variant returns the builder type, so a caller can write put(a, x).put(b,
     * y).commit() in one expression.
     */
    EventBuilder put(String key, String value);

    EventBuilder put(String key, long value);

    /**
     * This takes a boxed Double under its own name, so it can receive null, while the long and int
     * overloads cannot.
     */
    EventBuilder putDouble(String key, Double value);

    EventBuilder put(String key, int value);

    /**
     * Java overload resolution sends boxed values here. For example, put(k, Integer.valueOf(3))
     * matches Object without unboxing and therefore never reaches put(k, int). A boxed Double
     * passed to put also lands here, not in putDouble.
     */
    EventBuilder put(String key, Object value);

    EventBuilder put(String key, boolean value);

    /**
     * Adds the contents of an Android Bundle in one call, for when the values already sit in
     * intent or fragment extras.
     */
    EventBuilder put(Bundle extras);

    /**
     * Takes a JSONObject for values that are already in JSON form, so the caller does not have to
     * unpack it field by field.
     */
    EventBuilder put(JSONObject jsonObj);

    /**
     * Being void, this can only be the last call in a chain. It is the single step that hands off
     * everything collected by the put calls.
     */
    void commit();

    /**
     * Holds the event key strings. Each one is computed the first time any member of this class is
     * touched and stays the same for as long as the class stays loaded.
     */
    public static final class EventKeys {

        /**
         * Each key is the result of decode on a pair of byte arrays. It runs once per field, in
         * the order the fields are declared, while the class initializes.
         */
        public static final String keyB = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keyC = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keyD = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keyE = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keyF = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keyG = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keyH = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keyI = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keyJ = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keyK = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keyL = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keyM = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keyN = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keyO = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keyP = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keyQ = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keyR = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keyS = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keyT = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keyU = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keyV = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keyW = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keyX = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keyY = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keyZ = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keyAUpper = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keyBUpper = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keyCUpper = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keyDUpper = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keyEUpper = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keyFUpper = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keyGUpper = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keyHUpper = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keyIUpper = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keyJUpper = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keyKUpper = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keyLUpper = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keyMUpper = StringFogUtil.decode(new byte[]{}, new byte[]{});

        /**
         * Because this is declared after every key, all key fields are already set when INSTANCE
         * is built.
         */
        public static final EventKeys INSTANCE = new EventKeys();
    }

    /**
     * Holds the shared key strings plus the attribution id. Like EventKeys, it initializes all
     * fields top to bottom on first use.
     */
    public static final class CommonKeys {

        /**
         * Decoded once during class initialization, the same way the EventKeys fields are, so
         * reading it later costs nothing extra.
         */
        public static final String keyB = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keyC = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keyD = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keyE = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keyF = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keyG = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keyH = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keyI = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keyJ = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keyK = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keyL = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keyM = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keyN = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keyO = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keyP = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keyQ = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keyR = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keyS = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keyT = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keyU = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keyV = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keyW = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keyX = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keyY = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keyZ = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keyAUpper = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keyBUpper = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keyCUpper = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keyDUpper = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keyEUpper = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keyFUpper = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keyGUpper = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keyHUpper = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keyIUpper = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keyJUpper = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keyKUpper = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keyLUpper = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keyMUpper = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keyNUpper = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keyOUpper = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keyPUpper = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keyQUpper = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keyRUpper = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keySUpper = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keyTUpper = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keyUUpper = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keyVUpper = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keyWUpper = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keyXUpper = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keyYUpper = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keyA0 = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keyB0 = StringFogUtil.decode(new byte[]{}, new byte[]{});

        public static final String keyC0 = StringFogUtil.decode(new byte[]{}, new byte[]{});

        /**
         * INSTANCE is created before attributionId is assigned, so any code that runs during this
         * construction would still see attributionId as null.
         */
        public static final CommonKeys INSTANCE = new CommonKeys();

        /**
         * Read from Attribute.INSTANCE once, during class initialization. Because the field is
         * static final, a different value returned later by getATTRIBUTION_ID is never picked up
         * here.
         */
        public static final String attributionId = Attribute.INSTANCE.getATTRIBUTION_ID();

        /**
         * An instance accessor for a static value, so callers that hold CommonKeys.INSTANCE can
         * read the id through it.
         */
        public final String getAttributionId() {
            return attributionId;
        }
    }

    /**
     * Mixes decoded string keys with small integer codes. Its strings come from a static block
     * instead of field initializers.
     */
    public static final class ResultCodes {

        /**
         * The only key in this class that uses StringFogUtil.decode; the others call decrypt on
         * the shared instance inside the static block.
         */
        public static final String keyB = StringFogUtil.decode(new byte[]{}, new byte[]{});

        /**
         * A blank static final: it gets its value in the static block below, and Java requires
         * exactly one assignment there or compilation fails.
         */
        public static final String keyC;
        /**
         * codeD, codeE and codeF are compile-time constants (0, 1, 2). The compiler copies them
         * into any class that uses them, so changing a value means recompiling those classes too.
         */
        public static final int codeD = 0;

        public static final int codeE = 1;

        public static final int codeF = 2;

        /**
         * Blank finals like keyC, assigned in the static block in the order they are listed there.
         */
        public static final String keyG;

        public static final String keyH;

        public static final String keyI;

        public static final String keyJ;

        public static final String keyK;

        public static final String keyL;

        /**
         * Assigned at the end of the static block, after every string key already has its value.
         */
        public static final ResultCodes INSTANCE;

        static {
            // These keys are decrypted directly through the shared StringFog instance
            StringFogImpl stringFog = StringFogUtil.stringFogImpl;
            // Each decrypt call takes its own pair of byte arrays. The shared StringFogImpl is
            // read into a local once, and every following call in this block reuses it.
            keyC = stringFog.decrypt(new byte[]{}, new byte[]{});
            keyG = stringFog.decrypt(new byte[]{}, new byte[]{});
            keyH = stringFog.decrypt(new byte[]{}, new byte[]{});
            keyI = stringFog.decrypt(new byte[]{}, new byte[]{});
            keyJ = stringFog.decrypt(new byte[]{}, new byte[]{});
            keyK = stringFog.decrypt(new byte[]{}, new byte[]{});
            keyL = stringFog.decrypt(new byte[]{}, new byte[]{});
            // Built last, so any code using INSTANCE sees every key already decrypted.
            INSTANCE = new ResultCodes();
        }
    }

}
