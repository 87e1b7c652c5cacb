/*
 * Wraps a Bigo banner ad as a BidAdBase provider. createAd stores the caller's AdListener2 and
 * puts a load listener on the shared loader builder. onLoad builds the loader once and requests a
 * BANNER-sized ad for the slot. A successful load keeps the BannerAd and attaches a
 * BannerInteractionListener for later events. performShowIn puts the loaded ad view into a
 * container, and onDestroy releases the ad and the listener.
 */
package android.app;

import android.view.View;
import android.view.ViewGroup;

import com.android.content.advertise.AdFormat;
import com.android.content.log.LogUtil;

import sg.bigo.ads.api.Ad;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.AdSize;
import sg.bigo.ads.api.BannerAd;
import sg.bigo.ads.api.BannerAdLoader;
import sg.bigo.ads.api.BannerAdRequest;

/**
 * 横幅广告提供者
 */
public final class BannerAdProvider extends BidAdBase {
    /**
     * Built from loaderBuilder on the first onLoad and reused after that, so builder changes made
     * later never reach it because build is not called again.
     */
    public BannerAdLoader loader;
    public final BannerAdLoader.Builder loaderBuilder = new BannerAdLoader.Builder();
    public BannerAd bannerAd;

    /**
     * Kept in a field, unlike the interstitial provider, so onDestroy can notify the listener and
     * then drop it.
     */
    public AdListener2 listener;

    public BannerAdProvider(AdLoadConfig params) {
        super(params.zoneId, params.adapterName);
    }

    /**
     * 销毁广告视图
     */
    @Override
    public void onDestroy() {
        // The listener hears of an impression first, then the ad is destroyed, and only after that
        // is the listener told the ad closed and released; a second onDestroy finds both fields
        // null and does nothing.
        if (listener != null) {
            listener.onAdImpression(this);
        }
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
        if (listener != null) {
            listener.onAdClosed();
            listener = null;
        }
    }

    @Override
    public String getNetworkName() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    @Override
    public Ad getBidAd() {
        return bannerAd;
    }

    @Override
    public void onLoad(AdFormat adFormat) {
        enabled = true;
        // createAd should run before the first onLoad, because the load listener it sets on the
        // builder is only part of the loader if it is there when build runs here.
        BannerAdLoader loader = this.loader;
        if (loader == null) {
            loader = loaderBuilder.build();
            this.loader = loader;
        }

        // Only the BANNER size is requested, and the result arrives through the load listener that
        // createAd put on the builder.
        loader.loadAd(new BannerAdRequest.Builder()
                .withSlotId(getSlotId())
                .withAdSizes(AdSize.BANNER)
                .build());

    }

    @Override
    public boolean performShowIn(ViewGroup container) {
        BannerAd ad = this.bannerAd;
        if (ad == null) {
            return false;
        }
        View view = ad.adView();
        // Clearing the container first leaves the banner as its only child, so showing twice does
        // not stack views.
        container.removeAllViews();
        container.addView(view);
        return true;
    }

    @Override
    public AdEvent createAd(AdListener2 listener) {
        this.listener = listener;
        loaderBuilder.withAdLoadListener(new AdLoadListener<BannerAd>() {
            @Override
            public void onAdLoaded(BannerAd ad) {
                AdFormat format = getAdFormat();
                LogUtil.INSTANCE.v(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "[onAdLoaded](id=" + (format != null ? format.getId() : null) + ",zoneId=" + getZoneId()
                        + ") " + getPlacement() + " bigo banner advertise");
                // The interaction listener is attached before the ad is stored and announced, so
                // events from the ad reach the provider from the start.
                ad.setAdInteractionListener(new BannerInteractionListener(BannerAdProvider.this, listener));
                bannerAd = ad;
                // Base-class bookkeeping runs before the listener's onAdLoaded, which may go
                // straight on to show the ad.
                onDataLoaded(null);
                if (listener != null) {
                    listener.onAdLoaded(BannerAdProvider.this);
                }
            }

            @Override
            public void onError(AdError adError) {
                // Load errors go to reportError before logging, and the listener, if any, gets the
                // same code and message through onLoadFailed.
                reportError(BannerAdProvider.this,
                        adError.getCode(), adError.getMessage(), null, null);
                AdFormat format = getAdFormat();
                LogUtil.INSTANCE.v(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "[onError](id=" + (format != null ? format.getId() : null) + ",zoneId=" + getZoneId()
                        + ") " + getPlacement() + " bigo banner advertise (" + adError.getCode() + "):" + adError.getMessage());
                if (listener != null) {
                    listener.onLoadFailed(adError.getCode(), adError.getMessage());
                }
            }
        });

        return this;
    }

}
