/*
 * Receives Pangle banner interaction callbacks and forwards them to the owning PangleBannerAd. A
 * show records an impression and then calls onAdShown; a click reports the event and then calls
 * onAdClicked. A dismiss only reports completion and logs. The format is kept only for the log
 * lines.
 */
package android.app;

import com.android.content.advertise.AdFormat;
import com.android.content.log.LogUtil;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionListener;

public final class PangleBannerInteraction implements PAGBannerAdInteractionListener {
    public final PangleBannerAd ad;

    public final AdFormat format;

    public PangleBannerInteraction(PangleBannerAd ad, AdFormat format) {
        this.ad = ad;
        this.format = format;
    }

    @Override
    public void onAdShowed() {
        this.ad.recordImpression(null);
        LogUtil.INSTANCE.v(StringFogUtil.decode(new byte[]{}, new byte[]{}),
                "[onAdShowed](id=" + this.format.getId() + ",zoneId=" + ad.getZoneId() + ") " +
                        this.ad.getPlacement() + " pangle banner advertise");
        // Read at callback time, so after onDestroy has cleared the listener no callback reaches
        // it.
        AdListener2 listener = PangleBannerAd.getListener(this.ad);
        if (listener != null) {
            listener.onAdShown(this.ad);
        }
    }

    @Override
    public void onAdClicked() {
        PangleBannerAd.notifyClicked(this.ad, this.ad);
        LogUtil.INSTANCE.v(StringFogUtil.decode(new byte[]{}, new byte[]{}),
                "[onAdClicked](id=" + this.format.getId() + ",zoneId=" + ad.getZoneId() + ") " +
                        this.ad.getPlacement() + " pangle banner advertise");
        AdListener2 listener = PangleBannerAd.getListener(this.ad);
        if (listener != null) {
            listener.onAdClicked(this.ad);
        }
    }

    @Override
    public void onAdDismissed() {
        // Makes no listener call here; the owner's onDestroy is what sends onAdClosed.
        PangleBannerAd.notifyDismissed(this.ad, this.ad);
        LogUtil.INSTANCE.v(StringFogUtil.decode(new byte[]{}, new byte[]{}),
                "[onAdDismissed](id=" + this.format.getId() + ",zoneId=" + ad.getZoneId() + ") " +
                        this.ad.getPlacement() + " pangle banner advertise");

    }

}
