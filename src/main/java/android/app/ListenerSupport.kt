/*
 * Keeps init listeners in a concurrent queue so they can be added, removed and notified from
 * different threads, and notifyInitialized calls each registered listener in the order it was
 * added.
 */
package android.app

import java.util.concurrent.ConcurrentLinkedQueue

/**
 * 提供 [AdManager.addInitListener] 的实现基类，
 * 负责管理初始化监听器集合，由 [notifyInitialized] 统一通知。
 */
abstract class ListenerSupport : AdManager {
    private val listeners: ConcurrentLinkedQueue<AdManager.InitListener> = ConcurrentLinkedQueue()

    final override fun addInitListener(listener: AdManager.InitListener?) {
        // Null listeners are ignored, but duplicates are kept, so a listener added twice is
        // notified twice.
        if (listener == null) return
        listeners.add(listener)
    }

    final override fun removeInitListener(listener: AdManager.InitListener?) {
        listeners.remove(listener)
    }

    fun notifyInitialized() {
        // Listeners stay registered after being notified, so each later call notifies them again.
        listeners.forEach { it.onInitialized() }
    }
}
