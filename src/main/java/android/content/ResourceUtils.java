package android.content;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;

public class ResourceUtils {

    /**
     * 资源类型名称, 以 ResType 的取值为下标
     */
    public static final String[] resTypeNames = {"xml", "drawable", "string", "color", "dimen", "fraction",
            "integer", "array", "array", "layout", "raw", "id", "mipmap"};

    /**
     * The constants are indexes into resTypeNames. The compiler accepts any int where the
     * annotation is used, and a value outside 0 to 12 throws ArrayIndexOutOfBoundsException when
     * resTypeNames is indexed.
     */
    public @interface ResType {

        /**
         * Same value as XML.
         */
        int DEFAULT_TYPE = 0;

        int XML = 0;

        int DRAWABLE = 1;

        int STRING = 2;

        int COLOR = 3;

        int DIMEN = 4;

        int FRACTION = 5;

        int INTEGER = 6;

        int INT_ARRAY = 7;

        int STRING_ARRAY = 8;

        int LAYOUT = 9;

        int RAW = 10;

        int ID = 11;

        int MIPMAP = 12;
    }

    public static Drawable getDrawableByName(Context context, String bitName) {
        // An unknown name gives id 0, and getDrawable(0) throws Resources.NotFoundException, so
        // this method has no missing-value result.
        int resId = getResourceId(context, bitName, resTypeNames[ResType.DRAWABLE]);
        return context.getResources().getDrawable(resId);
    }

    public static Drawable getDrawableById(Context context, int resId) {
        return context.getResources().getDrawable(resId);
    }

    public static String getStringByName(Context context, String label) {
        int resId = getResourceIdByType(context, label, ResType.STRING);
        if (0 != resId) {
            return context.getString(resId);
        }
        // A missing string gives a single space rather than null or an empty string.
        return " ";
    }

    public static String[] getStringArrayByName(Context context, String label) {
        int resId = getResourceIdByType(context, label, ResType.STRING_ARRAY);
        if (0 != resId) {
            return context.getResources().getStringArray(resId);
        }
        return null;
    }

    public static int[] getIntArrayByName(Context context, String label) {
        int resId = getResourceIdByType(context, label, ResType.INT_ARRAY);
        if (0 != resId) {
            return context.getResources().getIntArray(resId);
        }
        return null;
    }

    public static int getColorByName(Context context, String label) {
        int resId = getResourceIdByType(context, label, ResType.COLOR);
        if (0 != resId) {
            return context.getResources().getColor(resId);
        }
        // -1 is also the value of opaque white (0xFFFFFFFF), so a missing color and white look the
        // same to the caller.
        return -1;
    }

    public static int getIntegerByName(Context context, String label) {
        int resId = getResourceIdByType(context, label, ResType.INTEGER);
        if (0 != resId) {
            return context.getResources().getInteger(resId);
        }
        // -1 is also a valid integer resource value.
        return -1;
    }

    public static float getDimensionByName(Context context, String label) {
        int resId = getResourceIdByType(context, label, ResType.DIMEN);
        if (0 != resId) {
            return context.getResources().getDimension(resId);
        }
        return -1;
    }

    public static float getFractionByName(Context context, String label) {
        int resId = getResourceIdByType(context, label, ResType.FRACTION);
        if (0 != resId) {
            // Both bases are 1, so the stored fraction comes back as is; for example "50%" gives
            // 0.5.
            return context.getResources().getFraction(resId, 1, 1);
        }
        return -1;
    }

    /**
     * Pairs an id with the context whose Resources defined it, because an id is only meaningful
     * inside that package.
     */
    public static class ResourceRef {
        Context context;
        int resId;

        public ResourceRef(Context context, int id) {
            this.context = context;
            resId = id;
        }

        public Context getContext() {
            return context;
        }

        public int getResId() {
            return resId;
        }
    }

    protected static int getColorWithFallback(Context context, Context fallbackContext, String name) {
        Object result = resolveResource(context, fallbackContext, name, ResType.COLOR);
        // getColor's int was boxed as Integer in resolveResource, so it is unboxed here.
        return result == null ? -1 : (Integer) result;
    }

    public static String getStringWithFallback(Context context, Context fallbackContext, String name) {
        Object result = resolveResource(context, fallbackContext, name, ResType.STRING);
        return (String) result;
    }

    public static String[] getStringArrayWithFallback(Context context, Context fallbackContext, String name) {
        Object result = resolveResource(context, fallbackContext, name, ResType.STRING_ARRAY);
        return (String[]) result;
    }

    public static int[] getIntArrayWithFallback(Context context, Context fallbackContext, String name) {
        Object result = resolveResource(context, fallbackContext, name, ResType.INT_ARRAY);
        return (int[]) result;
    }

    public static float getFractionWithFallback(Context context, Context fallbackContext, String name) {
        Object result = resolveResource(context, fallbackContext, name, ResType.FRACTION);
        // The Object holds a boxed Float from getFraction, so the cast unboxes it.
        return result == null ? -1 : (float) result;
    }

    public static int getIntegerWithFallback(Context context, Context fallbackContext, String name) {
        Object result = resolveResource(context, fallbackContext, name, ResType.INTEGER);
        return result == null ? -1 : (int) result;
    }

    public static float getDimensionWithFallback(Context context, Context fallbackContext, String name) {
        Object result = resolveResource(context, fallbackContext, name, ResType.DIMEN);
        return result == null ? -1 : (float) result;
    }

    /**
     * Reads the value for resType from whichever context holds the name. LAYOUT, RAW, ID and
     * MIPMAP have no case, so for those the result stays null.
     */
    private static Object resolveResource(Context context, Context fallbackContext, String resName, @ResType int resType) {
        Object result = null;
        try {
            // The int type is turned into its type name for getIdentifier.
            ResourceRef ref = resolveResourceRef(context, fallbackContext, resName, resTypeNames[resType]);
            switch (resType) {
                case ResType.XML:
                    XmlResourceParser xml = ref.getContext().getResources().getXml(ref.getResId());
                    result = xml;
                    break;
                case ResType.DRAWABLE:
                    result = ref.getContext().getResources().getDrawable(ref.getResId());
                    break;
                case ResType.STRING:
                    result = ref.getContext().getResources().getString(ref.getResId());
                    break;
                case ResType.COLOR:
                    result = ref.getContext().getResources().getColor(ref.getResId());
                    break;
                case ResType.DIMEN:
                    result = ref.getContext().getResources().getDimension(ref.getResId());
                    break;
                case ResType.FRACTION:
                    result = ref.getContext().getResources().getFraction(ref.getResId(), 1, 1);
                    break;
                case ResType.INTEGER:
                    result = ref.getContext().getResources().getInteger(ref.getResId());
                    break;
                case ResType.INT_ARRAY:
                    result = ref.getContext().getResources().getIntArray(ref.getResId());
                    break;
                case ResType.STRING_ARRAY:
                    result = ref.getContext().getResources().getStringArray(ref.getResId());
                    break;
            }
        } catch (Resources.NotFoundException e) {
            // 资源不存在时返回 null
        }
        return result;
    }

    /**
     * A null context gives 0. Otherwise getIdentifier returns 0 when the name does not exist; for
     * example ("app_name", "string") gives that string's id.
     */
    public static int getResourceId(Context context, String name, String type) {
        if (context == null) {
            return 0;
        } else {
            return context.getResources().getIdentifier(name, type, context.getPackageName());
        }

    }

    /**
     * Unlike getResourceId, this method does not accept a null context.
     */
    public static int getResourceIdByType(Context context, String label, @ResType int resType) {
        Resources res = context.getResources();
        if (res != null) {
            return res.getIdentifier(label, resTypeNames[resType], context.getPackageName());
        }
        return 0;
    }

    public static ResourceRef resolveResourceRef(Context context, Context fallbackContext, String id, String type) {
        int resId = getResourceId(context, id, type);

        // The primary context wins. Otherwise the fallback's id is returned even if it is also 0,
        // and the getter that reads it then throws NotFoundException.
        if (resId != 0) {
            return new ResourceRef(context, resId);
        } else {
            int fallbackResId = getResourceId(fallbackContext, id, type);
            return new ResourceRef(fallbackContext, fallbackResId);
        }
    }
}
