/*
 * Keeps an attribution record built from payloads of type T, caching the derived AttributionInfo
 * and raw payload in a shared data holder and backing it with the delegated info store. getData
 * lazily fills the cache from the stored info. update accepts a payload only when its media source
 * is non-empty, differs from the current one, and does not replace a non-default source with a
 * default one. An accepted payload is cached, saved as JSON and announced to the listeners.
 */
package android.content

import com.android.content.core.common.constant.Attribute
import com.android.content.listener.AscribeChangeListener
import com.android.content.log.LogUtil
import java.util.concurrent.atomic.AtomicBoolean

abstract class BaseAscribeStore<T>(dataHolder: AttributionInfo.DataHolder) : Tracker<T>,
    InfoStore by AscribeInfoStore() {
    var dataHolder: AttributionInfo.DataHolder = dataHolder
        private set
    private val isAscribeReported = AtomicBoolean(false)
    /**
     * Each listener appears once, because addListener skips ones already present; notification
     * follows registration order.
     */
    private val listeners = mutableListOf<AscribeChangeListener>()

    fun setData(dataHolder: AttributionInfo.DataHolder) {
        this.dataHolder = dataHolder
    }

    override fun addListener(listener: AscribeChangeListener) {
        if (listeners.contains(listener)) {
            return
        }
        listeners.add(listener)
    }

    override fun getData(): AttributionInfo? {
        // Loads only while the holder has no data; if the store also has nothing, data stays null
        // and the next call tries again.
        if (dataHolder.data == null) {
            val info = getInfo()
            dataHolder.data = if (null != info) info.toAttributionInfo() else null
            if (dataHolder.data != null) {
                LogUtil.i(
                    g1.a(byteArrayOf(), byteArrayOf()),
                    g1.a(byteArrayOf(), byteArrayOf()) + getLogTag() +
                            g1.a(byteArrayOf(), byteArrayOf()) + dataHolder.data
                )
            }
        }
        return dataHolder.data
    }

    override fun hasContent(): Boolean {
        // getData may load from the store here; for example a cached mediaSource of "x" gives
        // true, while null or "" gives false unless the flag is set.
        return isAscribeReported.get() || !getData()?.mediaSource.isNullOrEmpty()
    }

    override fun getValueString(): String? {
        return dataHolder.payload?.toString()
    }

    override fun update(value: T) {
        // A null payload is ignored without logging.
        value ?: return
        val tData = toData(value)
        val newSource = tData.mediaSource
        val oldSource = getData()?.mediaSource

        // For example, old source "x" and new source "x" is logged and discarded, as is any empty
        // new source; nothing is stored or notified.
        if (newSource.isEmpty() || newSource == oldSource) {
            val builder = StringBuilder()
                .append(g1.a(byteArrayOf(), byteArrayOf())).append(getLogTag())
                .append(g1.a(byteArrayOf(), byteArrayOf())).append(value)
            LogUtil.v(
                g1.a(byteArrayOf(), byteArrayOf()),
                A1.a(byteArrayOf(), byteArrayOf(), builder, oldSource)
                    .append(g1.a(byteArrayOf(), byteArrayOf())).toString()
            )
            return
        }

        // A non-default source already held is kept when the new one is a default source, so such
        // a payload is logged and dropped.
        if (AttributionInfo.isNonDefaultSource(oldSource) && AttributionInfo.isNonDefaultSource(
                newSource
            ).not()
        ) {
            val builder = StringBuilder()
                .append(g1.a(byteArrayOf(), byteArrayOf())).append(getLogTag())
            val builder2 = A1.a(byteArrayOf(), byteArrayOf(), builder, newSource)
                .append(g1.a(byteArrayOf(), byteArrayOf()))
                .append(Attribute.ATT_IS_USER_BUY)
            LogUtil.v(
                g1.a(byteArrayOf(), byteArrayOf()),
                A1.a(byteArrayOf(), byteArrayOf(), builder2, oldSource)
                    .append(g1.a(byteArrayOf(), byteArrayOf()))
                    .append(Attribute.ATT_IS_USER_BUY)
                    .append(g1.a(byteArrayOf(), byteArrayOf())).append(value)
                    .append(g1.a(byteArrayOf(), byteArrayOf()))
                    .toString()
            )
            return
        }


        // The holder is updated before saving, so the in-memory data changes even if setInfo
        // throws below.
        dataHolder.payload = value
        dataHolder.data = tData
        val builder = StringBuilder()
            .append(g1.a(byteArrayOf(), byteArrayOf())).append(getLogTag())
        LogUtil.i(
            g1.a(byteArrayOf(), byteArrayOf()),
            A1.a(byteArrayOf(), byteArrayOf(), builder, oldSource)
                .append(g1.a(byteArrayOf(), byteArrayOf()))
                .append(value).toString()
        )
        // A failure while converting or saving is only logged, and listeners are still notified
        // afterwards.
        try {
            val data = dataHolder.data
            setInfo(
                if (null != data) data.toJson() else null,
            )
        } catch (e: Exception) {
            LogUtil.e(
                g1.a(byteArrayOf(), byteArrayOf()),
                g1.a(byteArrayOf(), byteArrayOf()) + getLogTag() + g1.a(byteArrayOf(), byteArrayOf()),
                e
            )
        }



        // Listeners run synchronously on the caller's thread after the new data is in place.
        listeners.forEach {
            it.onChange()
        }
    }

    abstract fun getLogTag(): String

    /**
     * The returned mediaSource is what update compares against the current source.
     */
    abstract fun toData(payload: T): AttributionInfo

    override fun removeListener(listener: AscribeChangeListener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener)
        }
    }
}
