/*
 * Wraps a Pangle interstitial ad for the shared bidding base class. `createAd` attaches the
 * caller's listener and returns this adapter as its `AdEvent`. `onLoad` asks the SDK for an ad for
 * the slot. On success it stores the ad, signals the base class, hooks show, click and dismiss
 * callbacks up to reporting and the listener, and then reports the load. `performShow` shows the
 * stored ad over the current top activity. `onDestroy` drops both the ad and the listener.
 */
package android.app;

import com.android.content.BasementManager;
import com.android.content.advertise.AdFormat;
import com.android.content.log.LogUtil;
import com.bytedance.sdk.openadsdk.api.PAGClientBidding;
import com.bytedance.sdk.openadsdk.api.PangleAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest;

public final class PangleInterstitialAd extends PangleBiddingAd {

    /**
     * Null until a load succeeds and again after `onDestroy`; `performShow` and both bidding
     * getters read it.
     */
    public PAGInterstitialAd interstitialAd;

    /**
     * Set by `createAd`; each callback copies it to a local and null-checks it, because
     * `onDestroy` may clear it at any time.
     */
    public AdListener2 listener;

    @Override
    public boolean performShow() {
        // Copied to a local so the null check and the `show` call see the same reference even if
        // `onDestroy` runs in between.
        PAGInterstitialAd itad = interstitialAd;
        if (itad!= null) {
            itad.show(BasementManager.INSTANCE.getTopActivity());
            return true;
        }
        // No loaded ad means nothing is shown, and the caller is told so by false.
        return false;
    }

    @Override
    public PangleAd getPangleAd() {
        return interstitialAd;
    }

    @Override
    public PAGClientBidding getBidding() {
        // The same SDK object serves as both the `PangleAd` and the bidding handle, so both
        // getters return null before a load.
        return interstitialAd;
    }

    @Override
    public void onLoad(final AdFormat format) {
        // Set before the request goes out, so it stays true even when the load then fails.
        enabled = true;
        PAGInterstitialAd.loadAd(getSlotId(), new PAGInterstitialRequest(),  new PAGInterstitialAdLoadListener() {
            @Override
            public void onAdLoaded(PAGInterstitialAd ad) {
                LogUtil.INSTANCE.v(StringFogImpl.decodeString(new byte[]{}, new byte[]{}),
                        "[onAdLoaded](id="+format.getId()+",zoneId="+getZoneId()+") "+getAdapterName()+
                                " pangle interstitial advertise");
                // Stored before `onDataLoaded` so that `getPangleAd` and `getBidding` already
                // return the new ad during that call.
                interstitialAd = ad;
                PangleInterstitialAd.this.onDataLoaded(null);
                if (ad != null) {
                    // Interaction callbacks are attached only to a non-null ad, but the listener
                    // below is still told the load finished.
                    ad.setAdInteractionListener(new PAGInterstitialAdInteractionListener() {
                        @Override
                        public void onAdShowed() {
                            // The impression is recorded first, then the listener is told the ad
                            // is on screen.
                            PangleInterstitialAd.this.recordImpression(null);
                            LogUtil.INSTANCE.v(StringFogImpl.decodeString(new byte[]{}, new byte[]{}),
                                    "[onAdShowed](id="+format.getId()+",zoneId="+getZoneId()+") "+getAdapterName()+
                                            " pangle interstitial advertise");
                            AdListener2 l = listener;
                            if (l != null) {
                                l.onAdShown(PangleInterstitialAd.this);
                            }
                        }

                        @Override
                        public void onAdClicked() {
                            reportEvent(PangleInterstitialAd.this);
                            LogUtil.INSTANCE.v(StringFogImpl.decodeString(new byte[]{}, new byte[]{}),
                                    "[onAdClicked](id="+format.getId()+",zoneId="+getZoneId()+") "+getAdapterName()+
                                            " pangle interstitial advertise");
                            AdListener2 l = listener;
                            if (l != null) {
                                l.onAdClicked(PangleInterstitialAd.this);
                            }
                        }

                        @Override
                        public void onAdDismissed() {
                            // On dismissal, completion is reported and the listener gets
                            // `onAdImpression` then `onAdClosed`; the listener is read again
                            // between the two in case the first callback cleared it.
                            reportCompletion(PangleInterstitialAd.this);
                            LogUtil.INSTANCE.v(StringFogImpl.decodeString(new byte[]{}, new byte[]{}),
                                    "[onAdDismissed](id="+format.getId()+",zoneId="+getZoneId()+") "+getAdapterName()+
                                            " pangle interstitial advertise");
                            AdListener2 l = listener;
                            if (l != null) {
                                l.onAdImpression(PangleInterstitialAd.this);
                            }
                            l = listener;
                            if (l != null) {
                                l.onAdClosed();
                            }
                        }
                    });
                }
                // Called after the interaction listener is wired, so a listener that shows the ad
                // at once still gets its callbacks.
                AdListener2 l = listener;
                if (l != null) {
                    l.onAdLoaded(PangleInterstitialAd.this);
                }
            }
            @Override
            public void onError(int code, String message) {
                // The SDK's code and message go to error reporting unchanged, and the same pair
                // goes to `onLoadFailed`.
                reportError(PangleInterstitialAd.this, code, message, null, null);
                LogUtil.INSTANCE.v(StringFogImpl.decodeString(new byte[]{}, new byte[]{}),
                        "[onError](id="+format.getId()+",zoneId="+getZoneId()+") "+getAdapterName()+
                                " pangle interstitial advertise ("+code+"):"+message);
                AdListener2 l = listener;
                if (l != null) {
                    l.onLoadFailed(code, message);
                }
            }
        });

    }

    @Override
    public String getNetworkName() {
        return StringFogImpl.decodeString(new byte[]{}, new byte[]{});
    }

    @Override
    public void onDestroy() {
        // After this, `performShow` returns false and no further listener calls are made.
        interstitialAd = null;
        listener = null;
    }

    @Override
    public AdEvent createAd(AdListener2 listener) {
        this.listener = listener;
        return this;
    }

    public PangleInterstitialAd(AdLoadConfig adAdapterParams) {
        // Only the zone id and adapter name are taken from the config.
        super(adAdapterParams.zoneId, adAdapterParams.adapterName);
    }
}
