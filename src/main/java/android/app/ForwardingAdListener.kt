/*
 * Routes every AdListener2 callback to an optional delegate, except load success, load failure and
 * show failure. Those three first pass through open hooks whose default bodies forward them on. A
 * subclass overrides a hook to intercept that event, and a null delegate turns every forwarded
 * callback into a no-op.
 */
package android.app

/** Listener given to an ad while it loads: its load result goes to [onReady]/[onLoadError], the rest to [delegate]. */
open class ForwardingAdListener(@JvmField val delegate: AdListener2?) : AdListener2 {
    /**
     * onAdLoaded only calls this, so an override that skips super keeps the delegate from ever
     * hearing of the load.
     */
    open fun onReady(ad: AdEvent) {
        delegate?.onAdLoaded(ad)
    }

    open fun onLoadError(code: Int, message: String) {
        delegate?.onLoadFailed(code, message)
    }

    /**
     * Hook for onShowFailed, whose code and message arrive here as reason and error and reach the
     * delegate as onShowFailed again.
     */
    open fun onFail(reason: Int, error: String) {
        delegate?.onShowFailed(reason, error)
    }

    override fun onSourceLoaded(ad: AdEvent) {
        delegate?.onSourceLoaded(ad)
    }

    override fun onAdLoaded(ad: AdEvent) {
        onReady(ad)
    }

    override fun onSourceLoadFailed(code: Int, message: String) {
        delegate?.onSourceLoadFailed(code, message)
    }

    override fun onLoadFailed(code: Int, message: String) {
        onLoadError(code, message)
    }

    override fun onAdShown(ad: AdEvent) {
        delegate?.onAdShown(ad)
    }

    override fun onAdImpression(ad: AdEvent) {
        delegate?.onAdImpression(ad)
    }

    override fun onAdClicked(ad: AdEvent) {
        delegate?.onAdClicked(ad)
    }

    override fun onAdRewarded(ad: AdEvent) {
        delegate?.onAdRewarded(ad)
    }

    override fun onShowFailed(code: Int, message: String) {
        onFail(code, message)
    }

    override fun onAdClosed() {
        delegate?.onAdClosed()
    }

    /**
     * The flag passes through unchanged; nothing here reads it.
     */
    override fun onLoadComplete(noCache: Boolean) {
        delegate?.onLoadComplete(noCache)
    }
}
