/*
 * Wraps a Pangle SDK banner as an ad unit. createAd stores the listener, and onLoad requests a
 * 320x50 banner for the slot id. On success it keeps the SDK banner, attaches a
 * PangleBannerInteraction and tells the listener; on error it reports and forwards the code.
 * performShowIn places the banner view into a container, and onDestroy releases it. The static
 * helpers give PangleBannerInteraction access to the listener and to event reporting.
 */
package android.app;

import android.view.ViewGroup;

import com.android.content.advertise.AdFormat;
import com.android.content.log.LogUtil;
import com.bytedance.sdk.openadsdk.api.PAGClientBidding;
import com.bytedance.sdk.openadsdk.api.PangleAd;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize;

public final class PangleBannerAd extends PangleBiddingAd {
    /**
     * Null before a successful load and after onDestroy, so getPangleAd and getBidding return null
     * at those times.
     */
    public PAGBannerAd bannerAd;
    public AdListener2 listener;


    public PangleBannerAd(AdLoadConfig params) {
        super(params.zoneId, params.adapterName);
    }

    @Override
    public AdEvent createAd(AdListener2 listener) {
        // Returns this same object. The listener must be set before onLoad, or the load callbacks
        // find null and notify no one.
        this.listener = listener;
        return this;
    }

    @Override
    public PangleAd getPangleAd() {
        return bannerAd;
    }

    @Override
    public PAGClientBidding getBidding() {
        return bannerAd;
    }

    @Override
    public void onLoad(AdFormat format) {
        enabled = true;
        PAGBannerRequest request = new PAGBannerRequest(PAGBannerSize.BANNER_W_320_H_50);
        PAGBannerAd.loadAd(getSlotId(), request, new PAGBannerAdLoadListener() {
            @Override
            public void onAdLoaded(final PAGBannerAd ad) {
                // Stored before onDataLoaded and the listener run, so both see the loaded banner.
                bannerAd = ad;
                PangleBannerAd.this.onDataLoaded(null);
                LogUtil.INSTANCE.v(StringFogUtil.decode(new byte[]{}, new byte[]{}),
                        "[onAdLoaded](id=" + format.getId() + ",zoneId=" + getZoneId() + ") " + getPlacement() + " pangle banner advertise");
                // Interaction callbacks are attached only to a non-null banner.
                if (ad != null) {
                    ad.setAdInteractionListener(new PangleBannerInteraction(PangleBannerAd.this, format));
                }
                AdListener2 listener = PangleBannerAd.this.listener;
                if (listener != null) {
                    listener.onAdLoaded(PangleBannerAd.this);
                }
            }

            @Override
            public void onError(int code, String message) {
                reportError(PangleBannerAd.this, code, message, null, null);
                LogUtil.INSTANCE.v(StringFogUtil.decode(new byte[]{}, new byte[]{}),
                        "[onError](id=" + format.getId() + ",zoneId=" + getZoneId() + ") " + getPlacement() + " pangle banner advertise (" + code + "):" + message);
                // The listener is read when the callback fires, so an ad destroyed meanwhile gets
                // no failure callback.
                AdListener2 listener = PangleBannerAd.this.listener;
                if (listener != null) {
                    listener.onLoadFailed(code, message);
                }
            }
        });
    }

    @Override
    public String getNetworkName() {
        return StringFogUtil.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public boolean performShowIn(ViewGroup group) {
        // Returns false before load or after destroy, and leaves the container untouched.
        if (bannerAd == null) {
            return false;
        }
        // Clears the container first, so the banner becomes its only child.
        group.removeAllViews();
        group.addView(bannerAd.getBannerView());
        return true;
    }

    @Override
    public void onDestroy() {
        // Order: impression notice, SDK destroy, clearing the reference, then onAdClosed and
        // dropping the listener. With no listener, neither callback fires.
        if (this.listener != null) {
            this.listener.onAdImpression(this);
        }
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        bannerAd = null;
        if (this.listener != null) {
            listener.onAdClosed();
            this.listener = null;
        }
    }

    /**
     * Accessor for PangleBannerInteraction, which reads the listener at each callback.
     */
    public static final AdListener2 getListener(PangleBannerAd ad) {
        return ad.listener;
    }

    public static final void setBannerAd(PangleBannerAd ad, PAGBannerAd bannerAd) {
        ad.bannerAd = bannerAd;
    }

    /**
     * The clicked unit is passed to reportEvent.
     */
    public static final void notifyClicked(PangleBannerAd ad, AdEvent unit) {
        ad.reportEvent(unit);
    }

    /**
     * The dismissed unit is passed to reportCompletion.
     */
    public static final void notifyDismissed(PangleBannerAd ad, AdEvent unit) {
        ad.reportCompletion(unit);
    }

}
