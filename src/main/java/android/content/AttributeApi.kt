/*
 * The attribution operations AscribeManager relies on: initialisation, readiness, listeners,
 * storing attributes, reading the stored data, creating events and the customer id.
 */
package android.content

import android.app.Application
import com.android.content.core.attribute.AttributeEvent
import com.android.content.listener.AscribeChangeListener

/** An attribution SDK as AscribeManager uses it (implemented by AttributeManager). */
internal interface AttributeApi {
    fun init(application: Application)
    fun isReady(): Boolean
    fun addListener(listener: AscribeChangeListener)
    fun removeListener(listener: AscribeChangeListener)
    fun setAttributes(data: Any)
    fun getData(): AttributionInfo?
    fun getEvent(name: String): AttributeEvent
    fun getCustomerId(): String
}
