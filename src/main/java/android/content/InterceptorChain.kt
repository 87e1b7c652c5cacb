/*
 * Combines several checkers into one: accepts asks them in insertion order, stops at the first
 * that accepts and remembers it. getPriority then reports that checker's priority, or 200 when
 * none accepted or accepts has not run.
 */
package android.content

class InterceptorChain : Checker {
    private val interceptors = mutableListOf<Checker>()
    private var current: Checker? = null


    fun addInterceptor(interceptor: Checker) {
        interceptors.add(interceptor)
    }

    fun removeInterceptor(interceptor: Checker) {
        interceptors.remove(interceptor)
    }


    override fun accepts(info: ConfigResponse): Boolean {
        for (i in interceptors) {
            if (i.accepts(info)) {
                current = i
                return true
            }
        }
        current = null
        return false
    }


    override fun getPriority(): Int {
        return current?.getPriority() ?: 200
    }
}
