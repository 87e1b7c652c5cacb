/*
 * Holds a fixed set of strings, each produced by StringFogUtil.decode. Every field is a static
 * final initialized when the class is first loaded, so all decode calls run once, together, at
 * that moment. Later reads return the same String instances. Nothing else happens at run time, and
 * the class has no instance state beyond its singleton.
 */
package android.app;

/**
 * Final, so it cannot be subclassed; all of its values are static fields.
 */
public final class StringConstants2 {

    /**
     * Decoded during static initialization. Any failure in decode would surface as a class
     * initialization error at the first access to any member, not just to this field.
     */
    public static final String encodedTextB = StringFogUtil.decode(new byte[] {}, new byte[] {});

    public static final String encodedTextC = StringFogUtil.decode(new byte[] {}, new byte[] {});

    public static final String encodedTextD = StringFogUtil.decode(new byte[] {}, new byte[] {});

    public static final String encodedTextE = StringFogUtil.decode(new byte[] {}, new byte[] {});

    public static final String encodedTextF = StringFogUtil.decode(new byte[] {}, new byte[] {});

    public static final String encodedTextG = StringFogUtil.decode(new byte[] {}, new byte[] {});

    public static final String encodedTextH = StringFogUtil.decode(new byte[] {}, new byte[] {});

    public static final String encodedTextI = StringFogUtil.decode(new byte[] {}, new byte[] {});

    public static final String encodedTextJ = StringFogUtil.decode(new byte[] {}, new byte[] {});

    public static final String encodedTextK = StringFogUtil.decode(new byte[] {}, new byte[] {});

    public static final String encodedTextL = StringFogUtil.decode(new byte[] {}, new byte[] {});

    public static final String encodedTextM = StringFogUtil.decode(new byte[] {}, new byte[] {});

    public static final String encodedTextN = StringFogUtil.decode(new byte[] {}, new byte[] {});

    /**
     * Like every other field, this value is fixed for the life of the process once the class has
     * loaded.
     */
    public static final String encodedTextO = StringFogUtil.decode(new byte[] {}, new byte[] {});

    public static final String encodedTextP = StringFogUtil.decode(new byte[] {}, new byte[] {});

    public static final String encodedTextQ = StringFogUtil.decode(new byte[] {}, new byte[] {});

    public static final String encodedTextR = StringFogUtil.decode(new byte[] {}, new byte[] {});

    public static final String encodedTextS = StringFogUtil.decode(new byte[] {}, new byte[] {});

    public static final String encodedTextT = StringFogUtil.decode(new byte[] {}, new byte[] {});

    public static final String encodedTextU = StringFogUtil.decode(new byte[] {}, new byte[] {});

    public static final String encodedTextV = StringFogUtil.decode(new byte[] {}, new byte[] {});

    public static final String encodedTextW = StringFogUtil.decode(new byte[] {}, new byte[] {});

    public static final String encodedTextX = StringFogUtil.decode(new byte[] {}, new byte[] {});

    public static final String encodedTextY = StringFogUtil.decode(new byte[] {}, new byte[] {});

    /**
     * Fields are initialized in declaration order, so this one is decoded after every earlier
     * field.
     */
    public static final String encodedTextZ = StringFogUtil.decode(new byte[] {}, new byte[] {});

    public static final String encodedTextAA = StringFogUtil.decode(new byte[] {}, new byte[] {});

    public static final String encodedTextBB = StringFogUtil.decode(new byte[] {}, new byte[] {});

    public static final String encodedTextCC = StringFogUtil.decode(new byte[] {}, new byte[] {});

    public static final String encodedTextDD = StringFogUtil.decode(new byte[] {}, new byte[] {});

    public static final String encodedTextEE = StringFogUtil.decode(new byte[] {}, new byte[] {});

    public static final String encodedTextFF = StringFogUtil.decode(new byte[] {}, new byte[] {});

    public static final String encodedTextGG = StringFogUtil.decode(new byte[] {}, new byte[] {});

    public static final String encodedTextHH = StringFogUtil.decode(new byte[] {}, new byte[] {});

    public static final String encodedTextII = StringFogUtil.decode(new byte[] {}, new byte[] {});

    /**
     * Created last, after all string fields are set; the class declares no instance members, so
     * this object serves only as a reference to the class.
     */
    public static final StringConstants2 INSTANCE = new StringConstants2();
}
