/*
 * Base for loaders that take a format and a collection of ads in startLoad. Callers set the public
 * listener and interceptor fields before loading. release does nothing unless a subclass overrides
 * it.
 */
package android.app

import com.android.content.advertise.AdFormat

/** Base of the loaders that run a list of ads through AdLoader3. */
abstract class AbstractLoader {
    @JvmField
    var listener: AdListener2? = null

    @JvmField
    var interceptor: AdInterceptor? = null

    var isLoading: Boolean = false

    /**
     * Hex of this instance's identity hash, fixed at construction; getBlockId returns this same
     * value.
     */
    val chainName: String = Integer.toHexString(System.identityHashCode(this))

    fun getBlockId(): String = chainName

    abstract fun startLoad(format: AdFormat, units: MutableCollection<AdEvent>)

    open fun release() {
    }
}
