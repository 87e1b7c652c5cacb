/*
 * Controls a one-shot banner display: it holds a container and extras, listens for ad callbacks,
 * and calls the subclass's showAd at most once without an error before releasing itself. The
 * pending flag gates every show path. A ready load, or a source or ad load into a visible and
 * attached container, shows the ad with null error arguments and then calls release. Most load
 * failures instead forward their error to showAd. release calls destroy and then clears container
 * and extras, which turns later callbacks into no-ops.
 */
package android.app;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.android.content.log.LogUtil;

import java.util.Map;

public abstract class AbstractBanner implements AdListener2 {
    public Map<String, ?> extras;
    public ViewGroup container;
    /**
     * Starts true and is cleared by the first success or impression callback. Each show path
     * checks it first, so a second success callback cannot show the ad again.
     */
    public boolean pending;

    public AbstractBanner(ViewGroup container, Map<String, ?> extras) {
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

    public final Map<String, Object> getExtras() {
        return (Map<String, Object>) extras;
    }

    public final void setExtras(Map<String, ?> extras) {
        this.extras = extras;
    }

    public abstract void destroy();

    public abstract void showAd(ViewGroup container, Map<String, ?> extras, Integer errorCode, String errorMsg);

    // Default-argument bridge: bit 4 drops errorCode, bit 8 drops errorMsg.
    public static void showAd$default(AbstractBanner banner, ViewGroup container, Map extras, Integer errorCode, String errorMsg, int mask, Object handler) {
        // A non-null trailing argument is rejected, so callers always pass null as the last
        // parameter.
        if (handler != null) {
            throw new UnsupportedOperationException(StringDecoder2.decode(new byte[]{}, new byte[]{}));
        }
        // Example: a mask of 12 has bit 4 and bit 8 set (12 & 4 = 4, 12 & 8 = 8), so showAd
        // receives null for both errorCode and errorMsg.
        banner.showAd(container, extras, (mask & 4) != 0 ? null : errorCode, (mask & 8) != 0 ? null : errorMsg);
    }

    /**
     * destroy runs while container and extras are still set. Afterwards both are null, so the
     * container checks in onSourceLoaded and onAdLoaded fail and those callbacks do nothing.
     */
    public final void release() {
        destroy();
        container = null;
        extras = null;
    }

    @Override
    public void onAdClosed() {
        release();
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
    public final void onAdImpression(AdEvent adEvent) {
        LogUtil.INSTANCE.v(StringDecoder2.decode(new byte[]{}, new byte[]{}), StringDecoder2.decryptor.decrypt(new byte[]{}, new byte[]{}));
        if (pending) {
            pending = false;
            release();
        }
    }

    @Override
    public final void onLoadFailed(int errorCode, String errorMsg) {
        LogUtil.INSTANCE.v(StringDecoder2.decode(new byte[]{}, new byte[]{}), "[Banner][LoadToShow] onLoadFail:" + "(" + errorCode + ") " + errorMsg);
        // Codes 814 and 815 are only logged. Any other code passes its error to showAd while
        // pending, but pending stays true, so a later success callback can still show the ad.
        if (errorCode == 814 || errorCode == 815) {
            LogUtil.INSTANCE.v(StringDecoder2.decode(new byte[]{}, new byte[]{}), StringDecoder2.decode(new byte[]{}, new byte[]{}));
        } else {
            if (pending) showAd(container, extras, errorCode, errorMsg);
        }
    }

    @Override
    public final void onShowFailed(int errorCode, String errorMsg) {
        // DO NOTHING
    }

    @Override
    public final void onLoadComplete(boolean isReady) {
        LogUtil.INSTANCE.v(StringDecoder2.decode(new byte[]{}, new byte[]{}), StringDecoder2.decryptor.decrypt(new byte[]{}, new byte[]{}));
        // Unlike the two load callbacks below, this path does not check the container's parent or
        // visibility; isReady alone decides.
        if (pending && isReady) {
            pending = false;
            showAd$default(this, container, extras, null, null, 12, null);
            release();
        }
    }

    @Override
    public final void onAdRewarded(AdEvent adEvent) {
        // NOP
    }

    @Override
    public void onSourceLoaded(AdEvent adEvent) {
        LogUtil.INSTANCE.v(StringDecoder2.decode(new byte[]{}, new byte[]{}), StringDecoder2.decryptor.decrypt(new byte[]{}, new byte[]{}));
        // The ad is shown only into a container that has a parent and is VISIBLE. Otherwise
        // pending stays true and a later callback can still show it.
        ViewParent parent = container != null ? container.getParent() : null;
        if (parent != null && container != null && container.getVisibility() == View.VISIBLE) {
            if (pending) {
                pending = false;
                showAd$default(this, container, extras, null, null, 12, null);
                release();
            }
        }
    }

    @Override
    public final void onAdLoaded(AdEvent adEvent) {
        LogUtil.INSTANCE.v(StringDecoder2.decode(new byte[]{}, new byte[]{}), StringDecoder2.decryptor.decrypt(new byte[]{}, new byte[]{}));
        ViewParent parent = container != null ? container.getParent() : null;
        if (parent != null && container != null && container.getVisibility() == View.VISIBLE) {
            if (pending) {
                pending = false;
                showAd$default(this, container, extras, null, null, 12, null);
                release();
            }
        }
    }
}
