/*
 * Keeps a registry of listeners that receive integer events with any arguments, backed by a Vector
 * in the default implementation. One shared instance is created lazily by getInstance unless
 * setInstance has supplied another, and setInstance(null) makes the next getInstance create a
 * fresh default.
 */
package android.app

import java.util.Vector

abstract class EventDispatcher {
    interface Listener {
        fun onEvent(event: Int, vararg argvs: Any?)
    }

    abstract fun addListener(listener: Listener?)

    abstract fun removeListener(listener: Listener?)

    abstract fun dispatch(event: Int,  vararg argvs: Any?)

    class DefaultDispatcher : EventDispatcher() {
        val listeners = Vector<Listener>()


        override fun addListener(listener: Listener?) {
            if (listener == null) return
            // Null and already registered listeners are ignored, so each listener gets an event
            // once.
            if (!listeners.contains(listener)) listeners.addElement(listener)
        }

        override fun removeListener(listener: Listener?) {
            if (listener == null) return
            listeners.removeElement(listener)
        }

        override fun dispatch(event: Int,  vararg argvs: Any?) {
            // Taking a snapshot first means listeners that add or remove themselves inside onEvent
            // leave the current round unchanged.
            val array: Array<Listener> = synchronized(this) {
                listeners.toTypedArray()
            }
            // Walks backwards, so with A then B registered, B is notified before A.
            var i = array.size - 1
            while (i >= 0) {
                array[i--].onEvent(event,   *argvs)
            }
        }
    }

    companion object {
        private var instance: EventDispatcher? = null
        fun getInstance(): EventDispatcher {
            if (instance != null) {
                return instance!!
            }
            instance = DefaultDispatcher()
            return instance!!
        }

        fun setInstance(dispatcher: EventDispatcher?) {
            instance = dispatcher
        }
    }
}
