/*
 * Wraps a Bigo interstitial ad as a BidAdBase provider and follows the same path as the banner
 * provider. createAd puts a load listener on the shared builder, and onLoad builds the loader once
 * and requests an ad for the slot. A successful load keeps the InterstitialAd with an
 * InterstitialInteractionListener attached. performShow leaves display to the ad itself, and
 * onDestroy destroys it. The caller's AdListener2 is not kept in a field; it lives only inside the
 * load listener and the interaction listener.
 */
package android.app;

import com.android.content.advertise.AdFormat;
import com.android.content.log.LogUtil;

import sg.bigo.ads.api.Ad;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.InterstitialAd;
import sg.bigo.ads.api.InterstitialAdLoader;
import sg.bigo.ads.api.InterstitialAdRequest;

/**
 * 插页
 */
public final class InterstitialAdProvider extends BidAdBase {
    /**
     * Created from loaderBuilder on the first onLoad and reused after that, so a load listener set
     * by createAd after that point is never built in.
     */
    public InterstitialAdLoader loader;
    public final InterstitialAdLoader.Builder loaderBuilder = new InterstitialAdLoader.Builder();
    public InterstitialAd interstitialAd;

    public InterstitialAdProvider(AdLoadConfig params) {
        super(params.zoneId, params.adapterName);
    }

    @Override
    public String getNetworkName() {
        return StringDecryptor.decrypt(new byte[]{},
                new byte[]{});
    }

    @Override
    public Ad getBidAd() {
        return this.interstitialAd;
    }

    @Override
    public void onLoad(AdFormat adFormat) {
        // The inherited enabled flag is set before each request.
        enabled = true;
        InterstitialAdLoader loader = this.loader;
        if (loader == null) {
            loader = loaderBuilder.build();
            this.loader = loader;
        }

        // No size is given, unlike the banner request; the slot id alone identifies what to load.
        loader.loadAd(new InterstitialAdRequest.Builder()
                .withSlotId(getSlotId())
                .build());
    }

    @Override
    public boolean performShow() {
        // Read once into a local so the null check and the show call use the same reference.
        InterstitialAd ad = this.interstitialAd;
        if (ad == null) {
            return false;
        }
        // True only means show was called; a display error comes back through the interaction
        // listener's onAdError as onShowFailed.
        ad.show();
        return true;
    }

    @Override
    public AdEvent createAd(AdListener2 listener) {
        loaderBuilder.withAdLoadListener(new AdLoadListener<InterstitialAd>() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                AdFormat format = getAdFormat();
                LogUtil.INSTANCE.v(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "[onAdLoaded](id=" + (format != null ? format.getId() : null) + ",zoneId=" + getZoneId()
                        + ") " + getPlacement() + " bigo interstitial advertise");
                // Attached before the ad is stored and announced, so its events are wired before
                // anyone can call performShow.
                ad.setAdInteractionListener(new InterstitialInteractionListener(InterstitialAdProvider.this, listener));
                interstitialAd = ad;
                onDataLoaded(null);
                if (listener != null) {
                    listener.onAdLoaded(InterstitialAdProvider.this);
                }
            }

            @Override
            public void onError(AdError adError) {
                reportError(InterstitialAdProvider.this,
                        adError.getCode(), adError.getMessage(), null,null);
                AdFormat format = getAdFormat();
                LogUtil.INSTANCE.v(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "[onError](id=" + (format != null ? format.getId() : null) + ",zoneId=" + getZoneId() +
                        ") " + getPlacement() + " bigo interstitial advertise (" + adError.getCode() + "):" + adError.getMessage());
                if (listener != null) {
                    listener.onLoadFailed(adError.getCode(), adError.getMessage());
                }
            }
        });
        return this;
    }

    @Override
    public void onDestroy() {
        // Destroying the ad and setting it to null makes a repeated call do nothing, and
        // performShow returns false afterwards.
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }
}
