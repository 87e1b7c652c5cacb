package android.app;

import com.android.content.advertise.AdFormat;
import com.android.content.log.LogUtil;

import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdInteractionListener;

public final class BannerInteractionListener implements AdInteractionListener {
    public final BannerAdProvider adProvider;
    public final AdListener2 listener;
    public BannerInteractionListener(BannerAdProvider adProvider, AdListener2 listener) {
        this.adProvider = adProvider;
        this.listener = listener;
    }

    @Override
    public void onAdError(AdError adError) {
        AdEventReporter.reportFailure$default(this.adProvider, this.adProvider,
                adError.getCode(), adError.getMessage(), null, null, 24, null);
        AdFormat format = adProvider.getAdFormat();
        LogUtil.INSTANCE.v(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "" + (format != null ? format.getId() : null) + ",zoneId="
                + this.adProvider.getZoneId() + ") " + this.adProvider.getPlacement()
                + " bigo banner advertise (" + adError.getCode() + "):" + adError.getMessage());
        if (listener != null) {
            listener.onShowError(adError.getCode(), adError.getMessage());
        }
    }

    @Override
    public void onAdImpression() {
        AdUnit.recordShow$default(adProvider, null, 1, null);
        AdFormat format = adProvider.getAdFormat();
        LogUtil.INSTANCE.v(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "[onAdImpression](id="
                + (format != null ? format.getId() : null) + ",zoneId=" + adProvider.getZoneId() + ") " + adProvider.getPlacement()
                + " bigo banner advertise");
        if (listener != null) {
            listener.onImpression(adProvider);
        }
    }

    @Override
    public void onAdOpened() {
        AdFormat format = adProvider.getAdFormat();
        LogUtil.INSTANCE.v(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "[onAdOpened](id="
                + (format != null ? format.getId() : null) + ",zoneId=" + adProvider.getZoneId() + ") " + adProvider.getPlacement()
                + " bigo banner advertise");

    }

    @Override
    public void onAdClicked() {
        adProvider.recordClick(adProvider);
        AdFormat format = adProvider.getAdFormat();
        LogUtil.INSTANCE.v(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "[onAdClicked](id="
                + (format != null ? format.getId() : null) + ",zoneId=" + adProvider.getZoneId() + ") " + adProvider.getPlacement()
                + " bigo banner advertise");
        if (listener != null) {
            listener.onClicked(adProvider);
        }
    }

    @Override
    public void onAdClosed() {
        adProvider.recordClose(adProvider);
        AdFormat format = adProvider.getAdFormat();
        LogUtil.INSTANCE.v(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "[onAdClosed](id="
                + (format != null ? format.getId() : null) + ",zoneId=" + adProvider.getZoneId() + ") " + adProvider.getPlacement()
                + " bigo banner advertise");
    }
}
