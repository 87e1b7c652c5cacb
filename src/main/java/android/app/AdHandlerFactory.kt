/*
 * Creates ad handlers from a per-slot configuration string and caches them by integer slot ID.
 * createHandler reads the config under a lock on the Bridge class and picks a handler class by
 * matching the ad type. It then stores the result in a concurrent map, replacing any handler
 * already cached for that slot. getHandler only reads the cache, getOrCreateHandler falls back to
 * creating one with a given type, and findHandler tries each entry of the types array in order
 * until one yields a handler. releaseAll releases every cached handler and then empties the cache.
 */
package android.app

import com.android.content.config.ConfigSettings
import com.unitybridge.Bridge
import java.util.concurrent.ConcurrentHashMap

class AdHandlerFactory {
    /**
     * Keyed by slot ID alone, so a slot holds at most one handler whatever its ad type.
     */
    private val handlers = ConcurrentHashMap<Int, AdHandler>()

    companion object {
        // Candidate ad types that findHandler tries in array order.
        private val types = arrayOf(
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        )
    }

    /**
     * 根据 [adType] 创建广告 Handler，并按 [slotId] 缓存。
     * 配置从 [ConfigSettings] 读取，key 为 "${slotId}_$adType"。
     *
     * @param adType 广告类型
     * @param slotId 广告位 ID
     * @return 对应的 [AdHandler] 实例；配置为空或类型不支持时返回 null
     */
    fun createHandler(adType: String, slotId: Int): AdHandler? {
        val json = readConfig(adType, slotId)
        // An empty config string means the slot/type pair is not configured, and nothing is
        // cached.
        if (json.isEmpty()) {
            return null
        }
        // Branches compare by string equality and the first match wins; an unmatched type gives
        // null, which skips caching.
        return when (adType) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> BannerAdHandler(
                json,
                slotId
            )

            StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> SplashAdvertiseWrapper(
                json,
                slotId
            )

            StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> InterstitialAdapter(
                json,
                slotId
            )

            StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> RewardAdvertiseWrapper(
                json,
                slotId
            )

            StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> NativeAdSlot(
                json,
                slotId
            )

            else -> null
        }?.apply {
            // Runs only for a non-null handler and overwrites any entry already cached for the
            // slot.
            handlers[slotId] = this
        }
    }

    /**
     * Locking on Bridge's class object serializes this read with any other code that holds the
     * same monitor. For example, slotId 3 with adType "x" reads key "3_x".
     */
    fun readConfig(adType: String, slotId: Int): String = synchronized(Bridge::class.java) {
        val key = "${slotId}_$adType"
        ConfigSettings.optString(key)
    }

    fun getHandler(slotId: Int): AdHandler? {
        return handlers[slotId]
    }

    fun findHandler(slotId: Int): AdHandler? {
        var handler = handlers[slotId]
        // A cached handler is returned as is, without checking which type created it.
        if (handler == null) {
            for (type in types) {
                handler = createHandler(type, slotId)
                if (handler != null) {
                    break
                }
            }
        }
        // Null when no cached handler exists and no listed type has a non-empty config for the
        // slot.
        return handler
    }

    fun getOrCreateHandler(slotId: Int, adType: String): AdHandler? {
        // A cached handler wins even if it was created for a different adType than the one passed.
        return getHandler(slotId) ?: createHandler(adType, slotId)
    }

    /**
     * 释放所有已缓存的 Handler，清空缓存 Map。
     *
     * 逐一调用 [AdHandler.release]。
     */
    fun releaseAll() {
        handlers.forEach {
            it.value.release()
        }
        handlers.clear()
    }
}
