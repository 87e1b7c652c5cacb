/*
 * Adapts a Bigo rewarded video to BidAdBase. createAd puts a load listener on the shared builder
 * and returns this, and onLoad then requests an ad for the slot. The loader is built from the
 * builder only on the first onLoad, so the listener must be in the builder by then. A loaded ad is
 * stored for performShow and getBidAd and given an Interaction, which reports each event to the
 * base class before passing it to the listener.
 */
package android.app;

import com.android.content.advertise.AdFormat;
import com.android.content.log.LogUtil;

import sg.bigo.ads.api.Ad;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.RewardAdInteractionListener;
import sg.bigo.ads.api.RewardVideoAd;
import sg.bigo.ads.api.RewardVideoAdLoader;
import sg.bigo.ads.api.RewardVideoAdRequest;

/** Bigo rewarded video, built like {@link InterstitialAdProvider}; the reward is reported before the close. */
public final class RewardVideoAdController extends BidAdBase {
    /**
     * Built lazily on the first onLoad and reused for every later load.
     */
    public RewardVideoAdLoader loader;
    public final RewardVideoAdLoader.Builder loaderBuilder = new RewardVideoAdLoader.Builder();
    public RewardVideoAd rewardVideoAd;

    public RewardVideoAdController(AdLoadConfig params) {
        super(params.zoneId, params.adapterName);
    }

    @Override
    public String getNetworkName() {
        return "bigo";
    }

    @Override
    public Ad getBidAd() {
        return rewardVideoAd;
    }

    @Override
    public void onLoad(AdFormat adFormat) {
        enabled = true;
        if (loader == null) {
            loader = loaderBuilder.build();
        }
        // Each call sends a new request for the current slot id; the result arrives through the
        // listener set in createAd.
        loader.loadAd(new RewardVideoAdRequest.Builder().withSlotId(getSlotId()).build());
    }

    @Override
    public boolean performShow() {
        // Returns false without showing when no ad has loaded yet or onDestroy has cleared it.
        if (rewardVideoAd == null) {
            return false;
        }
        rewardVideoAd.show();
        return true;
    }

    @Override
    public AdEvent createAd(AdListener2 listener) {
        loaderBuilder.withAdLoadListener(new AdLoadListener<RewardVideoAd>() {
            @Override
            public void onAdLoaded(RewardVideoAd ad) {
                // Attached before the ad is stored and announced, so a show started from the
                // listener's onAdLoaded already reports through it.
                ad.setAdInteractionListener(new Interaction(listener));
                rewardVideoAd = ad;
                // The base class hears of the load, with no extra data, before the listener does.
                onDataLoaded(null);
                if (listener != null) {
                    listener.onAdLoaded(RewardVideoAdController.this);
                }
            }

            @Override
            public void onError(AdError adError) {
                // Load errors are reported to the base class and logged, then handed to the
                // listener with the SDK's code and message.
                reportError(RewardVideoAdController.this, adError.getCode(), adError.getMessage(), null, null);
                LogUtil.INSTANCE.v("bigo", "[onError](zoneId=" + getSlotId() + ") bigo reward advertise (" + adError.getCode() + "):" + adError.getMessage());
                if (listener != null) {
                    listener.onLoadFailed(adError.getCode(), adError.getMessage());
                }
            }
        });
        return this;
    }

    @Override
    public void onDestroy() {
        // A second call does nothing, because the field is already null.
        if (rewardVideoAd != null) {
            rewardVideoAd.destroy();
            rewardVideoAd = null;
        }
    }

    private final class Interaction implements RewardAdInteractionListener {
        private final AdListener2 listener;

        Interaction(AdListener2 listener) {
            this.listener = listener;
        }

        @Override
        public void onAdError(AdError adError) {
            // Show-time errors go through reportFailure, apart from the load path's reportError.
            reportFailure(RewardVideoAdController.this, adError.getCode(), adError.getMessage(), null, null);
            if (listener != null) listener.onShowFailed(adError.getCode(), adError.getMessage());
        }

        @Override
        public void onAdImpression() {
            recordImpression(null);
            // The impression drives the listener's onAdShown; onAdOpened below reports nothing.
            if (listener != null) listener.onAdShown(RewardVideoAdController.this);
        }

        @Override
        public void onAdClicked() {
            reportEvent(RewardVideoAdController.this);
            if (listener != null) listener.onAdClicked(RewardVideoAdController.this);
        }

        @Override
        public void onAdOpened() {
        }

        @Override
        public void onAdRewarded() {
            // Reward and close report separately, through reportSnapshot and reportCompletion.
            reportSnapshot(RewardVideoAdController.this);
            if (listener != null) listener.onAdRewarded(RewardVideoAdController.this);
        }

        @Override
        public void onAdClosed() {
            reportCompletion(RewardVideoAdController.this);
            if (listener != null) listener.onAdClosed();
        }
    }
}
