/*
 * Supplies raw id values for DeviceIdManager: an id kept in a file under the app's OBB directory,
 * the Google Play advertising id, and a random UUID. One decoded constant names the folder, and
 * StringUtils.digestHex of the other names the file. Reading and saving build that path the same
 * way and create the folder first.
 */
package android.content;

import android.text.TextUtils;

import com.android.content.log.LogUtil;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.File;
import java.util.UUID;

/**
 * 设备id来源：文件缓存、广告id、UUID
 */
public class DeviceIdSource {

    private final static String cacheDirName = StringDecoder.decode(new byte[]{}, new byte[]{});
    private final static String idFileName = StringDecoder.decode(new byte[]{}, new byte[]{});

    private static String getCacheDirPath(Context context) {
        return context.getApplicationContext().getObbDir() + File.separator + idFileName;
    }

    /**
     * 读取文件存储的id
     *
     * @param context 上下文
     */
    public String readCachedId(Context context) {
        String cachePath = getCacheDirPath(context);
        FileUtils.createDir(cachePath);
        return FileUtils.readFileString(cachePath + File.separator + StringUtils.digestHex(cacheDirName));
    }

    /**
     * 获取广告id
     *
     * @param context 上下文
     */
    public String fetchAdvertisingId(Context context) {
        String advertisingId = "";
        try {
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            // A null id falls back to empty. getAdvertisingIdInfo blocks and must not run on the
            // main thread; any Throwable it raises is logged and also yields empty.
            return adInfo.getId() != null ? adInfo.getId() : advertisingId;
        } catch (Throwable e) {
            LogUtil.INSTANCE.e(StringDecoder.decode(new byte[]{}, new byte[]{}), e);
            return "";
        }
    }

    public void saveCachedId(Context context, String newCachedId) {
        String cachePath = getCacheDirPath(context);
        FileUtils.createDir(cachePath);
        // 没有id 才去写
        String cacheFilePath = cachePath + File.separator + StringUtils.digestHex(cacheDirName);
        String cache = FileUtils.readFileString(cacheFilePath);
        // Writes only when the file is missing or empty, so a stored id is never replaced.
        if (TextUtils.isEmpty(cache)) {
            FileUtils.writeStringToFile(newCachedId, cacheFilePath);
        }
    }

    public String generateUuid(Context context) {
        // The condition is always true, so each call returns a fresh random UUID.
        return TextUtils.isEmpty("") ?
                UUID.randomUUID().toString() : "";
    }
}
