/*
 * Turns a load into one display. On the first of a load success, a load completion with a ready
 * ad, or a load failure, it calls showAd with the stored container and clears pending, so later
 * callbacks cannot show again. When loading completes without a ready ad, it sets a dismiss
 * callback, so the loading dialog's dismissal runs finishIfNotShown. finished marks the end of the
 * ad's life by close, impression or failure and is always followed by onFinished. release calls
 * destroy and then nulls container and extras, so anything reading them afterwards gets null.
 */
package android.app;

import android.view.ViewGroup;

import com.android.content.log.LogUtil;

import java.util.Map;

/**
 * Shows an ad into a container once loading has settled, then drops its references to the container.
 */
public abstract class LoadToShowCallback implements AdListener2 {
    /**
     * True from construction until the first path that shows or gives up; each such path checks
     * and clears it, so these callbacks call showAd at most once.
     */
    public boolean pending;
    /**
     * Set on close, impression, load failure or show failure; finishIfNotShown then skips show().
     */
    public boolean finished;
    public ViewGroup container;
    public Map<String, ?> extras;

    public LoadToShowCallback(ViewGroup container, Map<String, ?> extras) {
        this.container = container;
        this.extras = extras;
        pending = true;
    }

    public final ViewGroup getContainer() {
        return container;
    }

    public final void setContainer(ViewGroup container) {
        this.container = container;
    }

    /**
     * Unchecked cast of the stored map; returns null after release.
     */
    public final Map<String, Object> getExtras() {
        return (Map<String, Object>) extras;
    }

    public final void setExtras(Map<String, ?> extras) {
        this.extras = extras;
    }

    public abstract void setCallback(LoadingDialogCallbacks.DismissCallback callback);

    public abstract void show();

    public abstract void destroy();

    public abstract void onFinished();

    public abstract void showAd(ViewGroup container, Map<String, ?> extras, Integer errorCode, String errorMsg);

    // Default-argument bridge: bit 4 drops errorCode, bit 8 drops errorMsg.
    public static void showAd$default(LoadToShowCallback adapter, ViewGroup container, Map extras, Integer errorCode, String errorMsg, int mask, Object handler) {
        if (handler != null) {
            throw new UnsupportedOperationException(StringDecoder2.decode(new byte[]{}, new byte[]{}));
        }
        // The only call passes mask 12, which has both 4 and 8 set, so errorCode and errorMsg both
        // reach showAd as null, the success form.
        adapter.showAd(container, extras, (mask & 4) != 0 ? null : errorCode, (mask & 8) != 0 ? null : errorMsg);
    }

    /**
     * destroy runs while container and extras still hold their values; only then are both nulled,
     * so the object stops referencing the view.
     */
    private void release() {
        destroy();
        container = null;
        extras = null;
    }

    @Override
    public void onAdClosed() {
        // Unlike the other ending callbacks, a close releases whether or not pending is still
        // true.
        release();
        finished = true;
        onFinished();
    }

    /**
     * Runs from the dismiss callback. If the lifecycle has not ended, show() is tried. Either way
     * pending is cleared, so a later onAdLoaded or onLoadComplete does nothing, and references are
     * released.
     */
    public static void finishIfNotShown(LoadToShowCallback adapter) {
        if (!adapter.finished) {
            adapter.show();
        }
        adapter.pending = false;
        adapter.release();
    }

    @Override
    public final void onLoadComplete(boolean isReady) {
        LogUtil.INSTANCE.v(StringDecoder2.decode(new byte[]{}, new byte[]{}), StringDecoder2.decryptor.decrypt(new byte[]{}, new byte[]{}));
        // isReady true shows at once and releases. False defers to the dialog's dismissal and
        // leaves pending true, so an onAdLoaded that arrives before the dismissal still shows the
        // ad.
        if (pending) {
            if (isReady) {
                pending = false;
                showAd$default(this, container, extras, null, null, 12, null);
                release();
            } else {
                setCallback(new LoadingDialogCallbacks.DismissCallback() {
                    @Override
                    public void onDismissed() {
                        finishIfNotShown(LoadToShowCallback.this);
                    }
                });
            }
        }
    }

    @Override
    public void onSourceLoaded(AdEvent adEvent) {
        // NOP
    }

    @Override
    public final void onAdClicked(AdEvent adEvent) {
        // NOP
    }

    @Override
    public void onSourceLoadFailed(int errorCode, String errorMsg) {
        // do nothing
    }

    @Override
    public final void onAdShown(AdEvent adEvent) {
        // NOP
    }

    @Override
    public final void onAdLoaded(AdEvent adEvent) {
        LogUtil.INSTANCE.v(StringDecoder2.decode(new byte[]{}, new byte[]{}), StringDecoder2.decryptor.decrypt(new byte[]{}, new byte[]{}));
        // Shows but does not release, so container and extras stay held until onAdClosed or
        // finishIfNotShown releases them.
        if (pending) {
            pending = false;
            showAd$default(this, container, extras, null, null, 12, null);
        }
    }

    @Override
    public final void onAdImpression(AdEvent adEvent) {
        LogUtil.INSTANCE.v(StringDecoder2.decode(new byte[]{}, new byte[]{}), StringDecoder2.decryptor.decrypt(new byte[]{}, new byte[]{}));
        // An impression before any show cancels the pending show and releases; in every case the
        // lifecycle is then marked finished.
        if (pending) {
            pending = false;
            release();
        }
        finished = true;
        onFinished();
    }

    @Override
    public final void onAdRewarded(AdEvent adEvent) {
        // NOP
    }

    @Override
    public final void onLoadFailed(int errorCode, String errorMsg) {
        LogUtil.INSTANCE.v(StringDecoder2.decode(new byte[]{}, new byte[]{}), "[LoadToShow] onLoadFail " + errorCode + ":" + errorMsg);
        // A failure while still pending reaches showAd with its code and message, the only path
        // here that passes non-null error values.
        if (pending) {
            pending = false;
            showAd(container, extras, errorCode, errorMsg);
            release();
        }
        finished = true;
        onFinished();
    }

    @Override
    public final void onShowFailed(int errorCode, String errorMsg) {
        LogUtil.INSTANCE.v(StringDecoder2.decode(new byte[]{}, new byte[]{}), "[LoadToShow] onShowFail " + errorCode + ":" + errorMsg);
        if (pending) {
            pending = false;
            release();
        }
        finished = true;
        onFinished();
    }
}
