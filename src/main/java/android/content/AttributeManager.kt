/*
 * Adapts an AttributeApi to one AppsFlyerTracker built from the given DataHolder. Setup,
 * readiness, listener registration, attribute updates, data reads, event creation and the customer
 * id are each forwarded to that tracker. The tracker is the only state the manager keeps.
 */
package android.content

import android.app.Application
import com.android.content.core.attribute.AttributeEvent
import com.android.content.listener.AscribeChangeListener

internal class AttributeManager(data: AttributionInfo.DataHolder) : AttributeApi {

    /**
     * Created once per manager, so every call below reaches the same tracker and the same data
     * holder.
     */
    private val core: AppsFlyerTracker = AppsFlyerTracker(data)

    override fun init(application: Application) {
        core.initSdk(application)
    }

    override fun isReady(): Boolean {
        return core.hasContent()
    }

    override fun addListener(listener: AscribeChangeListener) {
        core.addListener(listener)
    }

    override fun removeListener(listener: AscribeChangeListener) {
        core.removeListener(listener)
    }

    fun updateAttributes(data: Map<String, Any>) {
        core.update(data)
    }

    /**
     * The cast only checks that data is a Map, because the key and value types are erased. A map
     * with non-String keys passes here and can fail later where the tracker reads it. A non-Map
     * throws ClassCastException at this line.
     */
    override fun setAttributes(data: Any) {
        @Suppress("UNCHECKED_CAST")
        val properties = data as Map<String, Any>
        core.update(properties)
    }

    override fun getData(): AttributionInfo? {
        return core.getData()
    }

    override fun getEvent(name: String): AttributeEvent {
        return core.createEvent(name)
    }

    override fun getCustomerId(): String {
        return core.getUid()
    }
}
