/*
 * Holds the status code set by the last update; isSuppressed only queries the chain and never
 * changes that code.
 */
package android.content

/**
 * The A/B state: the checkers (no network, proxy, language) run over the config in that order; the state code is
 * the priority of the one that applied, 0 when none did.
 */
class AbState {
    private val chain = InterceptorChain().apply {
        addInterceptor(NoNetworkChecker())
        addInterceptor(ProxyDetector())
        addInterceptor(LocaleMatchRule())
    }
    private var status = 0

    /** Whether a checker applies to [info]. */
    fun isSuppressed(info: ConfigResponse): Boolean = chain.accepts(info)

    fun getStatus(): Int = status

    /** Runs the checkers over [info] and keeps the state code. */
    fun update(info: ConfigResponse?) {
        // A null info, or no checker applying, sets 0, so an older code never survives an update.
        status = if (info != null && chain.accepts(info)) chain.getPriority() else 0
    }
}
