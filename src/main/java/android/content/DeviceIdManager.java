/*
 * Keeps a primary and a secondary device id in static fields, backed by an IdentityStore and a
 * DeviceIdSource. init must run first, because deviceIdStore is null until then and the lookups
 * use it. The primary id is resolved in order: in-memory cache, store, the id file read by
 * DeviceIdSource, then a new random UUID saved to both the store and the file. The secondary id
 * comes from cache or store, and otherwise from the advertising id, fetched on an IO thread by
 * getDeviceIdAsync or directly by getAdvertisingId.
 */
package android.content;

import android.text.TextUtils;

import com.android.content.log.LogUtil;
import com.android.content.utils.thread.ThreadUtils;

/**
 * 设备唯一Id，用于用户识别。
 * DeviceIdManager使用DeviceIdSource、IdentityStore两个工具类实现保存ID。
 */
public class DeviceIdManager {
    public final static String logTag = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Null until init; a getter that reaches the store before then fails with
     * NullPointerException.
     */
    private static IdentityStore deviceIdStore;

    /**
     * 主设备id
     */
    private static String cachedDeviceId;

    /**
     * 副设备id
     */
    private static String cachedSecondaryId;

    private static final DeviceIdSource idSource = new DeviceIdSource();

    /**
     * 获取主设备id
     *
     * @return deviceId
     */
    public static String getDeviceId(Context context) {
        String deviceId = cachedDeviceId;
        if (TextUtils.isEmpty(deviceId)) {
            // 从IdentityStore中获取
            deviceId = deviceIdStore.getPrimary();
            cachedDeviceId = deviceId;
            LogUtil.INSTANCE.d(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + deviceId);
        }
        if (TextUtils.isEmpty(deviceId)) {
            // 从文件中获取
            String fileCachedId = idSource.readCachedId(context);
            // The file value may be null or empty when no file exists; whatever getOrStorePrimary
            // returns is used as the id.
            deviceId = deviceIdStore.getOrStorePrimary(fileCachedId);
            cachedDeviceId = deviceId;
            LogUtil.INSTANCE.d(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + deviceId);
        }
        if (TextUtils.isEmpty(deviceId)) {
            // 利用uuid生成
            String uuid = idSource.generateUuid(context);
            // The store is rechecked under the lock, so two threads that both missed do not each
            // store a different UUID. The thread that finds an id already stored takes it and
            // skips the file write.
            synchronized (DeviceIdManager.class) {
                deviceId = deviceIdStore.getPrimary();
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = deviceIdStore.getOrStorePrimary(uuid);
                    // 保存到文件
                    idSource.saveCachedId(context, deviceId);
                    LogUtil.INSTANCE.d(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + deviceId);
                } else {
                    LogUtil.INSTANCE.d(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + deviceId);
                }
                cachedDeviceId = deviceId;
            }
        }
        return deviceId;
    }

    /**
     * 获取副设备id
     */
    public static String getAdvertisingId(final Context context) {
        String secondaryId = getCachedSecondaryId();
        if (TextUtils.isEmpty(secondaryId)) {
            String adId = idSource.fetchAdvertisingId(context);
            // The fetch result, which is empty when the fetch failed, goes to the store, and the
            // store's return value is cached.
            secondaryId = deviceIdStore.getOrStoreSecondary(adId);
            cachedSecondaryId = secondaryId;
            LogUtil.INSTANCE.d(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + secondaryId);
        }
        return secondaryId;
    }

    /**
     * 初始化
     */
    public static void init(Context context) {
        deviceIdStore = new IdentityStore(context);
        // Resolves the primary id on the calling thread, which may read and write files. It then
        // starts the secondary lookup with no callback so its cache gets filled.
        cachedDeviceId = getDeviceId(context);
        getDeviceIdAsync(context, null);
    }

    /**
     * 异步获取副设备id
     */
    public static void getDeviceIdAsync(Context context, IdCallback callback) {
        // When a secondary id is already cached or stored, the callback runs at once on the
        // caller's thread; otherwise it runs later on an IO thread.
        String cachedSecondaryId = getCachedSecondaryId();
        if (TextUtils.isEmpty(cachedSecondaryId)) {
            ThreadUtils.executeByIo(new ThreadUtils.SingleRunTask() {
                @Override
                public void doRun() {
                    String secondaryId = getAdvertisingId(context);
                    if (callback != null) {
                        callback.onIdReceived(secondaryId);
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.onIdReceived(cachedSecondaryId);
            }
        }
    }

    /**
     * Checks memory and then the store, without fetching, so it can return empty.
     */
    private static String getCachedSecondaryId() {
        String secondaryId = cachedSecondaryId;
        if (TextUtils.isEmpty(secondaryId)) {
            secondaryId = deviceIdStore.getSecondary();
            cachedSecondaryId = secondaryId;
            LogUtil.INSTANCE.d(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + secondaryId);
        }
        return secondaryId;
    }

    /**
     * Receives the secondary id, which may be empty when the advertising id fetch failed.
     */
    public interface IdCallback {
        void onIdReceived(String adId);
    }
}
