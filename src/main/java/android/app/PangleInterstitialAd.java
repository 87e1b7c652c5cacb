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

    public PAGInterstitialAd interstitialAd;

    public AdFile listener;

    @Override
    public boolean performShow() {
        PAGInterstitialAd itad = interstitialAd;
        if (itad!= null) {
            itad.show(BasementManager.INSTANCE.getTopActivity());
            return true;
        }
        return false;
    }

    @Override
    public PangleAd getPangleAd() {
        return interstitialAd;
    }

    @Override
    public PAGClientBidding getBidding() {
        return interstitialAd;
    }

    @Override
    public void onLoad(final AdFormat format) {
        isLoading = true;
        PAGInterstitialAd.loadAd(context, new PAGInterstitialRequest(),  new PAGInterstitialAdLoadListener() {
            @Override
            public void onAdLoaded(PAGInterstitialAd ad) {
                LogUtil.INSTANCE.v(StringFogImpl.decodeString(new byte[]{}, new byte[]{}),
                        "[onAdLoaded](id="+format.getId()+",zoneId="+getZoneId()+") "+getAdapterName()+
                                " pangle interstitial advertise");
                interstitialAd = ad;
                // Kotlin default-argument bridge: first parameter takes its default value
                AdAd.onDataLoaded$default(PangleInterstitialAd.this, null, 1, null);
                if (ad != null) {
                    ad.setAdInteractionListener(new PAGInterstitialAdInteractionListener() {
                        @Override
                        public void onAdShowed() {
                            AdAd.recordImpression$default(PangleInterstitialAd.this, null, 1, null);
                            LogUtil.INSTANCE.v(StringFogImpl.decodeString(new byte[]{}, new byte[]{}),
                                    "[onAdShowed](id="+format.getId()+",zoneId="+getZoneId()+") "+getAdapterName()+
                                            " pangle interstitial advertise");
                            AdFile l = listener;
                            if (l != null) {
                                l.onShowed(PangleInterstitialAd.this);
                            }
                        }

                        @Override
                        public void onAdClicked() {
                            clickAd(PangleInterstitialAd.this);
                            LogUtil.INSTANCE.v(StringFogImpl.decodeString(new byte[]{}, new byte[]{}),
                                    "[onAdClicked](id="+format.getId()+",zoneId="+getZoneId()+") "+getAdapterName()+
                                            " pangle interstitial advertise");
                            AdFile l = listener;
                            if (l != null) {
                                l.onClicked(PangleInterstitialAd.this);
                            }
                        }

                        @Override
                        public void onAdDismissed() {
                            dismissAd(PangleInterstitialAd.this);
                            LogUtil.INSTANCE.v(StringFogImpl.decodeString(new byte[]{}, new byte[]{}),
                                    "[onAdDismissed](id="+format.getId()+",zoneId="+getZoneId()+") "+getAdapterName()+
                                            " pangle interstitial advertise");
                            AdFile l = listener;
                            if (l != null) {
                                l.onDismissed(PangleInterstitialAd.this);
                            }
                            l = listener;
                            if (l != null) {
                                l.onHidden();
                            }
                        }
                    });
                }
                AdFile l = listener;
                if (l != null) {
                    l.onLoaded(PangleInterstitialAd.this);
                }
            }
            @Override
            public void onError(int code, String message) {
                AdErrorReporter.reportError$default(PangleInterstitialAd.this, PangleInterstitialAd.this, code, message, null, null, 24, null);
                LogUtil.INSTANCE.v(StringFogImpl.decodeString(new byte[]{}, new byte[]{}),
                        "[onError](id="+format.getId()+",zoneId="+getZoneId()+") "+getAdapterName()+
                                " pangle interstitial advertise ("+code+"):"+message);
                AdFile l = listener;
                if (l != null) {
                    l.onError(code, message);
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
        interstitialAd = null;
        listener = null;
    }

    @Override
    public AdAd createAd(AdFile listener) {
        this.listener = listener;
        return this;
    }

    public PangleInterstitialAd(AdAdapterParams adAdapterParams) {
        super(adAdapterParams.zoneId, adAdapterParams.adapterName);
    }
}
