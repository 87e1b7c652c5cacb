/*
 * Wraps a Pangle rewarded ad as a PangleBiddingAd. createAd stores the AdListener2, onLoad
 * requests the ad with PAGRewardedAd.loadAd, and performShow presents it on the top activity. A
 * successful load stores the ad, calls onDataLoaded and attaches a RewardListener, which reports
 * clicks, dismissals and earned rewards back through the static access helpers. Load errors go to
 * reportError and to the listener's onLoadFailed. onDestroy clears the ad and the listener, so
 * later shows return false and later callbacks skip the listener.
 */
package android.app;

import com.android.content.BasementManager;
import com.android.content.advertise.AdFormat;
import com.android.content.log.LogUtil;
import com.bytedance.sdk.openadsdk.api.PAGClientBidding;
import com.bytedance.sdk.openadsdk.api.PangleAd;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest;

public final class RewardedAdapter extends PangleBiddingAd {
    /**
     * Null until a load succeeds and again after onDestroy; the same object serves as the PangleAd
     * and as the bidding handle.
     */
    public PAGRewardedAd rewardedAd;
    public AdListener2 listener;

    public RewardedAdapter(AdLoadConfig spec) {
        super(spec.zoneId, spec.adapterName);
    }

    /**
     * Returns null before createAd or after onDestroy, so every caller null-checks the result.
     */
    public static final AdListener2 accessListener(RewardedAdapter adapter) {
        return adapter.listener;
    }

    /**
     * RewardListener calls this on dismissal and passes the adapter itself as the ad being
     * completed.
     */
    public static final void accessMarkDismissed(RewardedAdapter adapter, AdEvent ad) {
        adapter.reportCompletion(ad);
    }

    /**
     * Earned rewards are reported through reportSnapshot, with the adapter passed as the ad.
     */
    public static final void accessMarkEarned(RewardedAdapter adapter, AdEvent ad) {
        adapter.reportSnapshot(ad);
    }

    @Override
    public void onDestroy() {
        rewardedAd = null;
        listener = null;
    }

    @Override
    public boolean performShow() {
        // Copies the field to a local so the null check and the show call see the same reference.
        PAGRewardedAd ad = this.rewardedAd;
        if (ad == null) {
            return false;
        }
        ad.show(BasementManager.INSTANCE.getTopActivity());
        return true;
    }

    @Override
    public PangleAd getPangleAd() {
        return rewardedAd;
    }

    @Override
    public PAGClientBidding getBidding() {
        return rewardedAd;
    }

    @Override
    public String getNetworkName() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public static final void accessSetRewardedAd(RewardedAdapter adapter, PAGRewardedAd ad) {
        adapter.rewardedAd = ad;
    }

    @Override
    public void onLoad(AdFormat format) {
        // The adapter is marked enabled before the request is issued, whatever the outcome of the
        // load.
        enabled = true;
        PAGRewardedAd.loadAd(getSlotId(), new PAGRewardedRequest(), new PAGRewardedAdLoadListener() {
            @Override
            public void onAdLoaded(PAGRewardedAd ad) {
                // The ad is stored before onDataLoaded and the listener run, so performShow and
                // getBidding already see it when the listener reacts.
                RewardedAdapter.accessSetRewardedAd(RewardedAdapter.this, ad);
                RewardedAdapter.this.onDataLoaded(null);
                LogUtil.INSTANCE.v(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        "[onAdLoaded](id=" + format.getId() + ",zoneId=" + RewardedAdapter.this.getZoneId() + ") "
                        + RewardedAdapter.this.getPlacement() + " pangle reward advertise");
                // A RewardListener is attached only to a non-null ad, so a null result gets no
                // click, show, dismiss or reward events.
                if (ad != null) {
                    ad.setAdInteractionListener(new RewardListener(RewardedAdapter.this, format));
                }
                AdListener2 listener = RewardedAdapter.accessListener(RewardedAdapter.this);
                if (listener != null) {
                    listener.onAdLoaded(RewardedAdapter.this);
                }
            }

            @Override
            public void onError(int code, String message) {
                RewardedAdapter adapter = RewardedAdapter.this;
                // Failures go to reportError with the SDK code and message; the last two arguments
                // are passed as null.
                adapter.reportError(adapter, code, message, null, null);
                LogUtil.INSTANCE.v(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        "[onError](id=" + format.getId() + ",zoneId=" + RewardedAdapter.this.getZoneId() + ") "
                        + RewardedAdapter.this.getPlacement() + " pangle reward advertise (" + code + "):" + message);
                AdListener2 listener = RewardedAdapter.accessListener(RewardedAdapter.this);
                if (listener != null) {
                    listener.onLoadFailed(code, message);
                }
            }
        });
    }

    public static final void accessMarkClicked(RewardedAdapter adapter, AdEvent ad) {
        adapter.reportEvent(ad);
    }

    @Override
    public AdEvent createAd(AdListener2 listener) {
        this.listener = listener;
        return this;
    }
}
