/*
 * Plugs an MBridge rewarded video into the bid adapter base class through a RewardVideoController,
 * which holds the SDK handler. onLoad marks the adapter enabled and starts loading. Readiness
 * needs both the base check and the controller's check, and performShow asks the controller to
 * show. createAd installs one SDK listener that logs each load, show, click, reward and close
 * event and passes it to the base class and to the given AdListener2. A shared flag lets
 * onVideoComplete and onAdClose grant the reward only through whichever callback fires first.
 */
package android.app;

import android.content.Context;

import com.android.content.advertise.AdFormat;
import com.android.content.log.LogUtil;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 激励广告.
 */
public final class RewardVideoAdvertise extends BidAdapter {

    public RewardVideoController rewardController;

    public RewardVideoAdvertise(AdLoadConfig loadConfig, Context ctx) {
        super(loadConfig.getZoneId(), loadConfig.getAdapterName());

        // The placement id comes from the load config's extras and the zone id serves as unit id.
        // isBidder picks the controller's bidding mode.
        rewardController = new RewardVideoController(ctx, AdJsonUtils.optExtraString(loadConfig), loadConfig.getZoneId(), isBidder());
    }

    public final String getAdapterName() {
        // Reports the base class's placement value as the adapter name.
        return getPlacement();
    }

    @Override
    public boolean isReady() {
        // Both checks must pass; the base check runs first and short-circuits the controller
        // query.
        return super.isReady() && rewardController.isReady();
    }

    @Override
    public boolean performShow() {
        rewardController.show();
        // Always returns true. Whether the ad actually appears is reported later through
        // onShowFail or onAdShow.
        return true;
    }

    @Override
    public void onDestroy() {
        // The controller's release only drops its references. After it, controller calls do
        // nothing and isReady returns false.
        rewardController.release();
    }

    @Override
    public BidResponsed getBidResponse() {
        return rewardController.getBidResponse();
    }

    @Override
    public String getNetworkName() {
        return StringDecoder2.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public void onLoad(AdFormat form) {
        // enabled is set before loading starts. Load results then arrive through the listener
        // installed by createAd.
        enabled = true;

        rewardController.load();
    }

    @Override
    public AdEvent createAd(final AdListener2 listener) {
        // This listener must be installed before onLoad for load results to reach the given
        // listener. Calling createAd again replaces it and starts with a fresh reward flag.
        rewardController.setRewardVideoListener(new RewardVideoListener() {
            // The reward is delivered at most once per ad
            private final AtomicBoolean rewarded = new AtomicBoolean(true);

            public final AtomicBoolean getRewarded() {
                return rewarded;
            }

            @Override
            public void onVideoLoadFail(MBridgeIds mBridgeIds, String errorCode) {
                // Code 801 marks a load failure, both in the error report and in the listener
                // callback.
                reportError(RewardVideoAdvertise.this, 801, errorCode, null, null);

                AdFormat format = getAdFormat();
                LogUtil.INSTANCE.v(StringDecoder2.decode(new byte[]{}, new byte[]{}), "[onVideoLoadFail](id=" + (format != null ? format.getId() : null) + ",zoneId=" + getZoneId() + ") " + getAdapterName() + " mintegral reward advertise:" + errorCode);
                if (listener != null) {
                    listener.onLoadFailed(801, errorCode);
                }
            }

            @Override
            public void onVideoLoadSuccess(MBridgeIds mBridgeIds) {
                AdFormat format = getAdFormat();
                LogUtil.INSTANCE.v(StringDecoder2.decode(new byte[]{}, new byte[]{}), "[onVideoLoadSuccess](id=" + (format != null ? format.getId() : null) + ",zoneId=" + getZoneId() + ") " + getAdapterName() + " mintegral reward advertise");
                if (listener != null) {
                    listener.onAdLoaded(RewardVideoAdvertise.this);
                }
            }

            @Override
            public void onLoadSuccess(MBridgeIds mBridgeIds) {
                // Only records the data with the base class; the listener's onAdLoaded waits for
                // onVideoLoadSuccess.
                onDataLoaded(null);

                AdFormat format = getAdFormat();
                LogUtil.INSTANCE.v(StringDecoder2.decode(new byte[]{}, new byte[]{}), "[onLoadSuccess](id=" + (format != null ? format.getId() : null) + ",zoneId=" + getZoneId() + ") " + getAdapterName() + " mintegral reward advertise");
            }

            @Override
            public void onShowFail(MBridgeIds mBridgeIds, String errorCode) {
                // Code 901 marks a show failure, both in the report and in the listener callback.
                reportFailure(RewardVideoAdvertise.this, 901, errorCode, null, null);

                AdFormat format = getAdFormat();
                LogUtil.INSTANCE.v(StringDecoder2.decode(new byte[]{}, new byte[]{}), "[onShowFail](id=" + (format != null ? format.getId() : null) + ",zoneId=" + getZoneId() + ") " + getAdapterName() + " mintegral reward advertise:" + errorCode);
                if (listener != null) {
                    listener.onShowFailed(901, errorCode);
                }
            }

            @Override
            public void onAdShow(MBridgeIds mBridgeIds) {
                // The impression is recorded with the base class before the listener hears of the
                // show.
                recordImpression(null);

                AdFormat format = getAdFormat();
                LogUtil.INSTANCE.v(StringDecoder2.decode(new byte[]{}, new byte[]{}), "" + (format != null ? format.getId() : null) + ",zoneId=" + getZoneId() + ") " + getAdapterName() + " mintegral reward advertise");
                if (listener != null) {
                    listener.onAdShown(RewardVideoAdvertise.this);
                }
            }

            @Override
            public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
                // Rewards only when RewardInfo is non-null, marks a complete view and the flag is
                // still true. For example, if onVideoComplete already ran, compareAndSet fails
                // here and no second reward is sent.
                if (rewardInfo != null && rewardInfo.isCompleteView() && rewarded.compareAndSet(true, false)) {
                    reportSnapshot(RewardVideoAdvertise.this);

                    AdFormat format = getAdFormat();
                    LogUtil.INSTANCE.d(StringDecoder2.decode(new byte[]{}, new byte[]{}), "" + (format != null ? format.getId() : null) + ",zoneId=" + getZoneId() + ") " + getAdapterName() + " mintegral reward advertise, callback onReward");
                    if (listener != null) {
                        listener.onAdRewarded(RewardVideoAdvertise.this);
                    }
                }

                // The completion report, impression and close callbacks run on every close,
                // rewarded or not, in this order.
                reportCompletion(RewardVideoAdvertise.this);

                AdFormat format = getAdFormat();
                LogUtil.INSTANCE.v(StringDecoder2.decode(new byte[]{}, new byte[]{}), "" + (format != null ? format.getId() : null) + ",zoneId=" + getZoneId() + ") " + getAdapterName() + " mintegral reward advertise");
                if (listener != null) {
                    listener.onAdImpression(RewardVideoAdvertise.this);
                }

                if (listener != null) {
                    listener.onAdClosed();
                }
            }

            @Override
            public void onEndcardShow(MBridgeIds mBridgeIds) {
                AdFormat format = getAdFormat();
                LogUtil.INSTANCE.v(StringDecoder2.decode(new byte[]{}, new byte[]{}), "[onEndcardShow](id=" + (format != null ? format.getId() : null) + ",zoneId=" + getZoneId() + ") " + getAdapterName() + " mintegral reward advertise");
            }

            @Override
            public void onVideoComplete(MBridgeIds mBridgeIds) {
                AdFormat format = getAdFormat();
                LogUtil.INSTANCE.v(StringDecoder2.decode(new byte[]{}, new byte[]{}), "[onVideoComplete](id=" + (format != null ? format.getId() : null) + ",zoneId=" + getZoneId() + ") " + getAdapterName() + " mintegral reward advertise");
                // Rewards on completion without looking at RewardInfo. Flipping the flag here
                // makes a later onAdClose skip its reward branch.
                if (rewarded.compareAndSet(true, false)) {
                    reportSnapshot(RewardVideoAdvertise.this);

                    AdFormat rewardFormat = getAdFormat();
                    LogUtil.INSTANCE.d(StringDecoder2.decode(new byte[]{}, new byte[]{}), "[onVideoComplete](id=" + (rewardFormat != null ? rewardFormat.getId() : null) + ",zoneId=" + getZoneId() + ") " + getAdapterName() + " mintegral reward advertise, callback onReward");
                    if (listener != null) {
                        listener.onAdRewarded(RewardVideoAdvertise.this);
                    }
                }
            }

            @Override
            public void onVideoAdClicked(MBridgeIds mBridgeIds) {
                // The click is reported to the base class before the listener is told.
                reportEvent(RewardVideoAdvertise.this);

                AdFormat format = getAdFormat();
                LogUtil.INSTANCE.v(StringDecoder2.decode(new byte[]{}, new byte[]{}), "[onVideoAdClicked](id=" + (format != null ? format.getId() : null) + ",zoneId=" + getZoneId() + ") " + getAdapterName() + " mintegral reward advertise");
                if (listener != null) {
                    listener.onAdClicked(RewardVideoAdvertise.this);
                }
            }
        });

        // Returns this adapter as the AdEvent, the same object passed to the listener callbacks
        // above.
        return this;
    }
}
