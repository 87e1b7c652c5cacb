/*
 * Adapts an MBridge new-interstitial ad to the BidAdapter contract used by the rest of the ad
 * layer. All SDK work goes through an MbInterstitialAdapter built from the config's zone id, its
 * extra string and whether this adapter bids. createAd installs an SDK listener that turns each
 * SDK callback into this adapter's reporting calls and into AdListener2 callbacks, while onLoad
 * starts the request and performShow starts display. Loading is reported in two stages: campaign
 * success only feeds onDataLoaded, and the caller hears onAdLoaded once resources are in. Several
 * callbacks only write a verbose log line.
 */
package android.app;

import android.content.Context;

import com.android.content.advertise.AdFormat;
import com.android.content.log.LogUtil;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

public final class InterstitialAdWrapper extends BidAdapter {

    /**
     * Owns the SDK ad; created once in the constructor and released in onDestroy.
     */
    public MbInterstitialAdapter wrapper;

    public InterstitialAdWrapper(AdLoadConfig adLoadConfig, Context context) {
        super(adLoadConfig.zoneId, adLoadConfig.adapterName);
        this.wrapper = new MbInterstitialAdapter(context, AdJsonUtils.optExtraString(adLoadConfig), adLoadConfig.zoneId, isBidder());
    }

    @Override
    public boolean isReady() {
        // Both the base adapter state and the SDK must report ready; either one false makes the ad
        // unavailable.
        return super.isReady() && wrapper.isReady();
    }

    @Override
    public void onDestroy() {
        this.wrapper.release();
    }

    @Override
    public boolean performShow() {
        // Returns true as soon as show is requested; a failed display is reported later through
        // onShowFail rather than through this result.
        this.wrapper.show();
        return true;

    }

    @Override
    public BidResponsed getBidResponse() {
        // Read straight from the wrapper's field, so it reflects whatever bid response the wrapper
        // holds at the time of the call.
        return this.wrapper.bidResponse;

    }

    @Override
    public void onLoad(AdFormat adFormat) {
        // enabled is turned on first, then the request goes to the wrapper; results come back only
        // through the listener installed by createAd.
        this.enabled = true;
        this.wrapper.load();

    }

    @Override
    public String getNetworkName() {
        return StringFogUtil.decode(new byte[]{},
                new byte[]{});
    }

    @Override
    public AdEvent createAd(AdListener2 listener) {
        // Replaces the wrapper's listener each time createAd runs; every SDK event passes through
        // this object, and when the given listener is null only the reporting and logging happen.
        this.wrapper.setListener(new NewInterstitialListener() {
            @Override
            public void onAdShow(MBridgeIds mBridgeIds) {
                // The impression is recorded with a null argument as soon as the SDK shows the ad,
                // before the caller's onAdShown.
                InterstitialAdWrapper.this.recordImpression(null);
                // Log text holds the ad format id, zone id and placement, with the id shown as
                // null when no ad format is set.
                LogUtil.INSTANCE.v(StringFogUtil.decode(new byte[]{}, new byte[]{}),
                        "" + (InterstitialAdWrapper.this.getAdFormat() != null ? InterstitialAdWrapper.this.getAdFormat().getId() : null) +
                                ",zoneId=" + InterstitialAdWrapper.this.getSlotId() + ") " +
                                InterstitialAdWrapper.this.getPlacement() + " mintegral interstitial advertise");
                if (listener != null)
                    listener.onAdShown(InterstitialAdWrapper.this);

            }

            @Override
            public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
                // Close runs in this order: completion report, log, onAdImpression, then
                // onAdClosed, so the caller's impression callback comes at dismissal, not at show
                // time.
                InterstitialAdWrapper.this.reportCompletion(InterstitialAdWrapper.this);
                LogUtil.INSTANCE.v(StringFogUtil.decode(new byte[]{},
                        new byte[]{}),
                        "" + (InterstitialAdWrapper.this.getAdFormat() != null ? InterstitialAdWrapper.this.getAdFormat().getId() : null) +
                                ",zoneId=" + InterstitialAdWrapper.this.getSlotId() + ") " +
                                InterstitialAdWrapper.this.getPlacement() + " mintegral interstitial advertise");
                if (listener != null)
                    listener.onAdImpression(InterstitialAdWrapper.this);
                if (listener != null)
                    listener.onAdClosed();

            }

            @Override
            public void onShowFail(MBridgeIds mBridgeIds, String errMsg) {
                // Display failures use code 901 in both the report and onShowFailed, keeping the
                // two in step.
                InterstitialAdWrapper.this.reportFailure(InterstitialAdWrapper.this, 901, errMsg, null, null);
                LogUtil.INSTANCE.v(StringFogUtil.decode(new byte[]{}, new byte[]{}),
                        "[onShowFail](id=" + (InterstitialAdWrapper.this.getAdFormat() != null ? InterstitialAdWrapper.this.getAdFormat().getId() : null)
                                + ",zoneId=" + InterstitialAdWrapper.this.getSlotId() + ") "
                                + InterstitialAdWrapper.this.getPlacement() + " mintegral interstitial advertise:" + errMsg);
                if (listener != null)
                    listener.onShowFailed(901, errMsg);
            }

            @Override
            public void onAdClicked(MBridgeIds mBridgeIds) {
                // Each click is reported through reportEvent before the caller's onAdClicked.
                InterstitialAdWrapper.this.reportEvent(InterstitialAdWrapper.this);
                LogUtil.INSTANCE.v(StringFogUtil.decode(new byte[]{}, new byte[]{}),
                        "[onAdClicked](id=" + (InterstitialAdWrapper.this.getAdFormat() != null ? InterstitialAdWrapper.this.getAdFormat().getId() : null)
                                + ",zoneId=" + InterstitialAdWrapper.this.getSlotId() + ") "
                                + InterstitialAdWrapper.this.getPlacement() + " mintegral interstitial advertise");
                if (listener != null)
                    listener.onAdClicked(InterstitialAdWrapper.this);

            }

            @Override
            public void onResourceLoadSuccess(MBridgeIds mBridgeIds) {
                LogUtil.INSTANCE.v(StringFogUtil.decode(new byte[]{}, new byte[]{}),
                        "[onResourceLoadSuccess](id=" + (InterstitialAdWrapper.this.getAdFormat() != null ? InterstitialAdWrapper.this.getAdFormat().getId() : null)
                                + ",zoneId=" + InterstitialAdWrapper.this.getSlotId() + ") "
                                + InterstitialAdWrapper.this.getPlacement() + " mintegral interstitial advertise");

                // This is where the caller learns the ad is loaded; campaign success alone does
                // not notify it.
                if (listener != null)
                    listener.onAdLoaded(InterstitialAdWrapper.this);
            }

            @Override
            public void onResourceLoadFail(MBridgeIds mBridgeIds, String errMsg) {
                // Resource failures carry code 801, distinct from the 901 used for display
                // failures, in both the report and onLoadFailed.
                InterstitialAdWrapper.this.reportError(InterstitialAdWrapper.this, 801, errMsg, null, null);
                LogUtil.INSTANCE.v(StringFogUtil.decode(new byte[]{},
                        new byte[]{}), "[onResourceLoadFail](id=" + (InterstitialAdWrapper.this.getAdFormat() != null ?
                        InterstitialAdWrapper.this.getAdFormat().getId() : null)
                        + ",zoneId=" + InterstitialAdWrapper.this.getSlotId() + ") "
                        + InterstitialAdWrapper.this.getPlacement() + " mintegral interstitial advertise:" + errMsg);
                if (listener != null)
                    listener.onLoadFailed(801, errMsg);
            }

            @Override
            public void onVideoComplete(MBridgeIds mBridgeIds) {
                // Video completion is only logged; it triggers no report or listener call.
                LogUtil.INSTANCE.v(StringFogUtil.decode(new byte[]{},
                        new byte[]{}), "[onVideoComplete](id=" +
                        (InterstitialAdWrapper.this.getAdFormat() != null ? InterstitialAdWrapper.this.getAdFormat().getId() : null) +
                        ",zoneId=" + InterstitialAdWrapper.this.getSlotId() + ") "
                        + InterstitialAdWrapper.this.getPlacement() + " mintegral interstitial advertise");

            }

            @Override
            public void onLoadCampaignSuccess(MBridgeIds mBridgeIds) {
                // Campaign success only updates the adapter through onDataLoaded(null); the caller
                // keeps waiting for onResourceLoadSuccess.
                InterstitialAdWrapper.this.onDataLoaded(null);
                LogUtil.INSTANCE.v(StringFogUtil.decode(new byte[]{},
                        new byte[]{}), "[onLoadCampaignSuccess](id=" + (InterstitialAdWrapper.this.getAdFormat() != null ?
                        InterstitialAdWrapper.this.getAdFormat().getId() : null)
                        + ",zoneId=" + InterstitialAdWrapper.this.getSlotId() + ") "
                        + InterstitialAdWrapper.this.getPlacement() + " mintegral interstitial advertise");

            }

            @Override
            public void onEndcardShow(MBridgeIds mBridgeIds) {
                LogUtil.INSTANCE.v(StringFogUtil.decode(new byte[]{},
                        new byte[]{}), "[onEndcardShow](id=" + (InterstitialAdWrapper.this.getAdFormat() != null ?
                        InterstitialAdWrapper.this.getAdFormat().getId() : null)
                        + ",zoneId=" + InterstitialAdWrapper.this.getSlotId() + ") "
                        + InterstitialAdWrapper.this.getPlacement() + " mintegral interstitial advertise");

            }

            @Override
            public void onAdCloseWithNIReward(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
                // Only logged; all reporting and listener calls on close are made in onAdClose.
                LogUtil.INSTANCE.v(StringFogUtil.decode(new byte[]{}, new byte[]{}),
                        "[onAdCloseWithNIReward](id=" + (InterstitialAdWrapper.this.getAdFormat() != null ? InterstitialAdWrapper.this.getAdFormat().getId() : null) +
                                ",zoneId=" + InterstitialAdWrapper.this.getSlotId() + ") " +
                                InterstitialAdWrapper.this.getPlacement() + " mintegral interstitial advertise");

            }


        });
        // Returns this adapter itself as the AdEvent, with the listener now wired to the SDK.
        return this;

    }
}
