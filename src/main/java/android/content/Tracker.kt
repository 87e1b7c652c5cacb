/*
 * Describes the contract of an attribution SDK wrapper: initSdk starts it, update feeds it new
 * data of type T, and getData, hasContent and getValueString read back what it holds for
 * registered listeners.
 */
package android.content

import android.app.Application
import com.android.content.core.attribute.AttributeEvent
import com.android.content.listener.AscribeChangeListener

/** One attribution SDK: starts it, keeps the attribution its data [T] gives, tells the listeners. */
interface Tracker<T> {
    fun initSdk(application: Application)
    fun getUid(): String
    fun createEvent(event: String): AttributeEvent
    fun addListener(listener: AscribeChangeListener)
    fun removeListener(listener: AscribeChangeListener)
    fun getData(): AttributionInfo?
    fun hasContent(): Boolean
    fun getValueString(): String?
    fun update(value: T)
}
