/*
 * Relays interaction events from a loaded Bigo banner to its BannerAdProvider and to the caller's
 * AdListener2. Most callbacks first report to the provider (failure, impression, click or
 * completion), then log a verbose line with the format id, slot id and placement, and then forward
 * to the listener when one was given. onAdOpened only logs. onAdClosed reports completion but does
 * not notify the listener.
 */
package android.app;

import com.android.content.advertise.AdFormat;
import com.android.content.log.LogUtil;

import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdInteractionListener;

public final class BannerInteractionListener implements AdInteractionListener {
    public final BannerAdProvider adProvider;
    /**
     * May be null, so every forwarding call checks it first.
     */
    public final AdListener2 listener;
    public BannerInteractionListener(BannerAdProvider adProvider, AdListener2 listener) {
        this.adProvider = adProvider;
        this.listener = listener;
    }

    @Override
    public void onAdError(AdError adError) {
        // Display errors go to reportFailure rather than reportError, which handles load errors,
        // and the listener gets onShowFailed instead of onLoadFailed.
        this.adProvider.reportFailure(this.adProvider,
                adError.getCode(), adError.getMessage(), null, null);
        // getAdFormat can return null, and in that case the id is logged as null.
        AdFormat format = adProvider.getAdFormat();
        LogUtil.INSTANCE.v(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "" + (format != null ? format.getId() : null) + ",zoneId="
                + this.adProvider.getSlotId() + ") " + this.adProvider.getPlacement()
                + " bigo banner advertise (" + adError.getCode() + "):" + adError.getMessage());
        if (listener != null) {
            listener.onShowFailed(adError.getCode(), adError.getMessage());
        }
    }

    @Override
    public void onAdImpression() {
        // The impression is recorded with the provider before the listener is told about it.
        adProvider.recordImpression(null);
        AdFormat format = adProvider.getAdFormat();
        LogUtil.INSTANCE.v(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "[onAdImpression](id="
                + (format != null ? format.getId() : null) + ",zoneId=" + adProvider.getSlotId() + ") " + adProvider.getPlacement()
                + " bigo banner advertise");
        if (listener != null) {
            listener.onAdImpression(adProvider);
        }
    }

    @Override
    public void onAdOpened() {
        AdFormat format = adProvider.getAdFormat();
        LogUtil.INSTANCE.v(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "[onAdOpened](id="
                + (format != null ? format.getId() : null) + ",zoneId=" + adProvider.getSlotId() + ") " + adProvider.getPlacement()
                + " bigo banner advertise");

    }

    @Override
    public void onAdClicked() {
        // The click is reported to the provider before the listener's onAdClicked.
        adProvider.reportEvent(adProvider);
        AdFormat format = adProvider.getAdFormat();
        LogUtil.INSTANCE.v(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "[onAdClicked](id="
                + (format != null ? format.getId() : null) + ",zoneId=" + adProvider.getSlotId() + ") " + adProvider.getPlacement()
                + " bigo banner advertise");
        if (listener != null) {
            listener.onAdClicked(adProvider);
        }
    }

    @Override
    public void onAdClosed() {
        // Only completion is reported here. Within these files, the banner listener's onAdClosed
        // is called from the provider's onDestroy.
        adProvider.reportCompletion(adProvider);
        AdFormat format = adProvider.getAdFormat();
        LogUtil.INSTANCE.v(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "[onAdClosed](id="
                + (format != null ? format.getId() : null) + ",zoneId=" + adProvider.getSlotId() + ") " + adProvider.getPlacement()
                + " bigo banner advertise");
    }
}
