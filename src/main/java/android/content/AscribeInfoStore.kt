package android.content

import com.android.content.core.common.CacheFactory
import com.android.content.core.common.constant.Attribute
import org.json.JSONObject

/**
 * AscribeInfoStore 是 InfoStore 接口的实现，提供了存储和检索与归因相关的信息的功能。
 */
class AscribeInfoStore : InfoStore {

    /**
     * 一个惰性初始化的 CacheEncryptWrapper 实例，用于存储和检索加密的字符串值。
     */
    private val storage by lazy(CacheFactory::get)

    /**
     * 检索存储的归因信息。
     *
     * @return 存储的归因信息的 JSONObject，如果不存在或无法解析则为 null。
     */
    override fun getInfo(): JSONObject? {
        val infoStr = storage.getString(infoKey, "")
        return if (infoStr.isEmpty()) null else runCatching { JSONObject(infoStr) }.getOrNull()
    }

    /**
     * 存储归因信息。
     *
     * @param info 要存储的归因信息的 JSONObject，为 null 时移除存储的信息。
     */
    override fun setInfo(info: JSONObject?) {
        if (info == null) {
            storage.remove(infoKey)
        } else {
            storage.put(infoKey, info.toString())
        }
    }

    private companion object {

        /**
         * 用于访问存储的归因信息的键。
         */
        @Deprecated("")
        val infoKey = Attribute.ASCRIBE_INFO
    }
}
