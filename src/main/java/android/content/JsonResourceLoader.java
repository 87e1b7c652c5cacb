/*
 * Loads JSON objects from raw resources or from assets and keeps every parsed object in one static
 * map, keyed by the raw id as a decimal string, by the raw resource name, or by the asset file
 * name. loadJson is the full lookup: it checks the cache by id and by the name read from a string
 * resource, then tries the raw id, then the raw name, then assets. Every path ends in parseJson,
 * which accepts plain JSON text or text that SimpleCryptoUtils.fromHex turns into JSON. A failed
 * load returns null and caches nothing, so a later call tries again.
 */
package android.content;

import android.text.TextUtils;

import com.android.content.log.LogUtil;
import com.android.content.utils.decrypt.SimpleCryptoUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonResourceLoader {

    /**
     * Appended by loadJsonFromRawName when no raw resource exists under the bare name.
     */
    private static final String fileSuffix = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Entries are never removed, so every caller gets the same JSONObject instance for a key, and
     * any change one caller makes to it is seen by later callers.
     */
    private static final HashMap<String,JSONObject> jsonCache = new HashMap<>(20);

    private static int getRawResourceId(Context context, String name) {
        return ResourceUtils.getResourceIdByType(context, name, ResourceUtils.ResType.RAW);
    }

    /**
     * 从 assets 目录加载JSON字符串
     * @param assetsName assets 目录下的文件名
     */
    public static JSONObject loadJsonFromAssets(Context context, String assetsName) {
        // Asset names share this map with raw names, so an object cached under the same name by
        // loadJsonFromRawName is returned here without opening the asset.
        JSONObject result = jsonCache.get(assetsName);
        if (result != null) {
            return result;
        }
        try {
            InputStream is = context.getAssets().open(assetsName);
            result = parseJson(is);
        } catch (Exception e) {
            // Any failure while opening or parsing the asset returns null and leaves the cache
            // unchanged.
            return null;
        }
        if (result != null) {
            jsonCache.put(assetsName, result);
        }
        return result;
    }

    /**
     * @param rawName : raw文件夹下的文件名称, 未找到时自动拼接默认后缀fileSuffix
     */
    public static JSONObject loadJsonFromRawName(Context context, String rawName) {
        int rawId = ResourceUtils.getResourceIdByType(context, rawName, ResourceUtils.ResType.RAW);
        String fullName = rawName;
        // Example: "config" has no raw id, so the lookup is repeated with "config" followed by
        // fileSuffix; if that also gives 0, the method returns null.
        if (rawId == 0) { // 若未查找到，添加默认后缀名称继续查找
            fullName += fileSuffix;
            rawId = ResourceUtils.getResourceIdByType(context, fullName, ResourceUtils.ResType.RAW);
            if (rawId == 0) {
                return null;
            }
        }
        // loadJsonFromRaw also caches the object under the id string, so a success is stored under
        // two keys.
        JSONObject result = loadJsonFromRaw(context, rawId);
        if (result != null) {
            // The key is the name that actually matched, so loadJson's lookup by the plain key
            // only hits when no suffix was needed.
            jsonCache.put(fullName, result);
        }
        return result;
    }

    /**
     * 优先读取raw目录下文件，如果无该文件则按字符串资源中的名称依次读取raw和assets中的文件
     */
    public synchronized static JSONObject loadJson(Context context, int rawId, int remoteKeyId) {
        // The id becomes a string key; for example id 42 is looked up as "42".
        JSONObject result = jsonCache.get(rawId + "");
        if (result != null) {
            return result;
        }
        // Resources.getString throws NotFoundException for an unknown id, and nothing here catches
        // it.
        String key = context.getResources().getString(remoteKeyId);
        if (!TextUtils.isEmpty(key)) {
            result = jsonCache.get(key);
            if (result != null) {
                return result;
            }
        }
        // A rawId of 0 gives null here, so the name-based lookups run next.
        result = loadJsonFromRaw(context, rawId);
        if (result != null) {
            return result;
        }
        result = loadJsonFromRawName(context, key);
        if (result != null) {
            return result;
        }

        // Assets are the last source, and the same key is used as the file name inside the assets
        // folder.
        result = loadJsonFromAssets(context, key);
        return result;
    }

    public static JSONObject loadJsonFromRaw(Context context, int rawId) {
        // Resource lookups by name return 0 when nothing matches, so 0 is treated as no resource.
        if (rawId == 0) { // 参数异常
            return null;
        }
        JSONObject result = jsonCache.get(rawId + "");
        if (result != null) {
            return result;
        }
        // Any exception while opening or parsing is ignored and the method returns null.
        try {
            InputStream is = context.getResources().openRawResource(rawId);
            result = parseJson(is);
            if (result != null) {
                jsonCache.put(rawId + "", result);
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Holds the same class lock as loadJson.
     */
    private synchronized static JSONObject parseJson(InputStream is) {
        JSONObject result = null;
        try {
            String jsonStr = FileUtils.readStreamToString(is, "");
            // Empty content returns null without logging.
            if (TextUtils.isEmpty(jsonStr)) {
                return null;
            }
            // Plain JSON is tried first; a JSONException here only moves on to the second attempt.
            try {
                result = new JSONObject(jsonStr);
                return result;
            } catch (JSONException e) {
                // 非明文JSON，继续尝试按加密文件解析
            }
            // The second attempt parses whatever SimpleCryptoUtils.fromHex returns; if that fails
            // too, the outer handler logs the error and result stays null.
            jsonStr = SimpleCryptoUtils.fromHex(jsonStr);//尝试解析加密文件
            result = new JSONObject(jsonStr);
        } catch (JSONException e) {
            LogUtil.INSTANCE.e(StringDecoder.decode(new byte[]{},
                    new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}), e);
        } catch (IOException e) {
            LogUtil.INSTANCE.e(StringDecoder.decode(new byte[]{},
                    new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}), e);
        }
        return result;
    }
}
