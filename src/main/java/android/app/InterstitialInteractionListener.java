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
        AdEventReporter.reportFailure$default(this.adProvider, this.adProvider,
                adError.getCode(), adError.getMessage(), null, null, 24, null);
        AdFormat format = adProvider.getAdFormat();
        LogUtil.INSTANCE.v(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "" + (format != null ? format.getId() : null) + ",zoneId=" + adProvider.getZoneId()
                + ") " + adProvider.getPlacement() + " bigo interstitial advertise (" + adError.getCode() + "):" + adError.getMessage());
        if (listener != null) {
            listener.onShowError(adError.getCode(), adError.getMessage());
        }
    }

    @Override
    public void onAdImpression() {
        AdUnit.recordShow$default(adProvider, null, 1, null);
        AdFormat format = adProvider.getAdFormat();
        LogUtil.INSTANCE.v(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "[onAdImpression](id=" + (format != null ? format.getId() : null) + ",zoneId="
                + adProvider.getZoneId() + ") " + adProvider.getPlacement() + " bigo interstitial advertise");
        if (listener != null) {
            listener.onImpression(adProvider);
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
        adProvider.recordClick(adProvider);
        AdFormat format = adProvider.getAdFormat();
        LogUtil.INSTANCE.v(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "[onAdClicked](id=" + (format != null ? format.getId() : null) + ",zoneId=" + adProvider.getZoneId()
                + ") " + adProvider.getPlacement() + " bigo interstitial advertise");
        if (listener != null) {
            listener.onClicked(adProvider);
        }
    }

    @Override
    public void onAdClosed() {
        adProvider.recordClose(adProvider);
        AdFormat format = adProvider.getAdFormat();
        LogUtil.INSTANCE.v(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "[onAdClosed](id=" + (format != null ? format.getId() : null) + ",zoneId=" + adProvider.getZoneId()
                + ") " + adProvider.getPlacement() + " bigo interstitial advertise");
        if (listener != null) {
            listener.onClosed(adProvider);
        }
        if (listener != null) {
            listener.onDismissed();
        }
    }
}
