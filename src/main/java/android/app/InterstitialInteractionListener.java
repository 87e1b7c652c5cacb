/*
 * Relays interaction events from a loaded Bigo interstitial to its InterstitialAdProvider and to
 * the caller's AdListener2. Most callbacks report to the provider first, then log a verbose line
 * with the format id, zone or slot id and placement, and then forward to the listener when one is
 * present. onAdOpened only logs. The interstitial provider's onDestroy notifies no one, so
 * onAdClosed here is where the listener learns the ad was closed.
 */
package android.app;

import com.android.content.advertise.AdFormat;
import com.android.content.log.LogUtil;

import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdInteractionListener;

public final class InterstitialInteractionListener implements AdInteractionListener {
    public final InterstitialAdProvider adProvider;
    public final AdListener2 listener;
    public InterstitialInteractionListener(InterstitialAdProvider adProvider, AdListener2 listener) {
        this.adProvider = adProvider;
        this.listener = listener;
    }

    @Override
    public void onAdError(AdError adError) {
        // Show-time errors use reportFailure and onShowFailed, separate from load errors handled
        // in the provider's onError.
        this.adProvider.reportFailure(this.adProvider,
                adError.getCode(), adError.getMessage(), null, null);
        AdFormat format = adProvider.getAdFormat();
        LogUtil.INSTANCE.v(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "" + (format != null ? format.getId() : null) + ",zoneId=" + adProvider.getZoneId()
                + ") " + adProvider.getPlacement() + " bigo interstitial advertise (" + adError.getCode() + "):" + adError.getMessage());
        if (listener != null) {
            listener.onShowFailed(adError.getCode(), adError.getMessage());
        }
    }

    @Override
    public void onAdImpression() {
        // Recorded with the provider before the listener hears of the impression.
        adProvider.recordImpression(null);
        AdFormat format = adProvider.getAdFormat();
        LogUtil.INSTANCE.v(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "[onAdImpression](id=" + (format != null ? format.getId() : null) + ",zoneId="
                + adProvider.getSlotId() + ") " + adProvider.getPlacement() + " bigo interstitial advertise");
        if (listener != null) {
            listener.onAdImpression(adProvider);
        }
    }

    @Override
    public void onAdOpened() {
        AdFormat format = adProvider.getAdFormat();
        LogUtil.INSTANCE.v(StringDecryptor.decrypt(new byte[]{},
                new byte[]{}), "[onAdOpened](id=" + (format != null ? format.getId() : null) + ",zoneId=" + adProvider.getZoneId()
                + ") " + adProvider.getPlacement() + " bigo interstitial advertise");

    }

    @Override
    public void onAdClicked() {
        // The click is reported to the provider before the listener's onAdClicked.
        adProvider.reportEvent(adProvider);
        AdFormat format = adProvider.getAdFormat();
        LogUtil.INSTANCE.v(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "[onAdClicked](id=" + (format != null ? format.getId() : null) + ",zoneId=" + adProvider.getZoneId()
                + ") " + adProvider.getPlacement() + " bigo interstitial advertise");
        if (listener != null) {
            listener.onAdClicked(adProvider);
        }
    }

    @Override
    public void onAdClosed() {
        // Completion is reported first. The listener then gets onAdImpression followed by
        // onAdClosed, in that order, each behind its own null check.
        adProvider.reportCompletion(adProvider);
        AdFormat format = adProvider.getAdFormat();
        LogUtil.INSTANCE.v(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "[onAdClosed](id=" + (format != null ? format.getId() : null) + ",zoneId=" + adProvider.getZoneId()
                + ") " + adProvider.getPlacement() + " bigo interstitial advertise");
        if (listener != null) {
            listener.onAdImpression(adProvider);
        }
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
