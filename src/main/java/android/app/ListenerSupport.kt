package android.app

import java.util.concurrent.ConcurrentLinkedQueue

/**
 * 提供 [AdapterDescriptor.addInitListener] 的实现基类，
 * 负责管理初始化监听器集合，由 [notifyInitialized] 统一通知。
 */
abstract class ListenerSupport : AdapterDescriptor {
    private val listeners: ConcurrentLinkedQueue<AdapterDescriptor.InitListener> = ConcurrentLinkedQueue()

    final override fun addInitListener(listener: AdapterDescriptor.InitListener?) {
        if (listener == null) return
        listeners.add(listener)
    }

    final override fun removeInitListener(listener: AdapterDescriptor.InitListener?) {
        listeners.remove(listener)
    }

    fun notifyInitialized() {
        listeners.forEach { it.onInitialized() }
    }
}
