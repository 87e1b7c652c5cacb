/*
 * Wraps an HTTP response in a Converter whose parseData does nothing with the JSON body. The
 * Factory runs the inherited parse on the response and then attaches the request's TrackEvent2
 * list, so items pairs the reply with what was sent.
 */
package android.content

import com.android.content.core.common.Converter
import okhttp3.Response
import org.json.JSONObject

/**
 * 响应的解析数据
 */
public class ResponseParser : Converter() {

    // 请求的事件条目
    public var items: List<TrackEvent2>? = null
        private set

    override fun parseData(json: JSONObject) = Unit

    /**
     * 工厂类，创建自身
     */
    public companion object Factory {
        /**
         * 创建并解析
         *
         * @param data 原始数据
         * @param requestData 请求的条目
         * @return 返回的响应数据
         */
        @Throws(Exception::class)
        fun create(data: Response, requestData: List<TrackEvent2>): ResponseParser {
            val d = ResponseParser()
            d.parse(data)

            d.items = requestData

            return d
        }
    }
}
