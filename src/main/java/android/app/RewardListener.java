/*
 * Relays Pangle rewarded-ad interaction callbacks to the owning RewardedAdapter and its
 * AdListener2. Clicks, dismissals and earned rewards are first reported on the adapter through its
 * static access helpers, and shows are recorded as impressions. Each event is then logged with the
 * format id, zone and placement and passed to the listener if one is set. A reward failure is only
 * logged.
 */
package android.app;

import com.android.content.advertise.AdFormat;
import com.android.content.log.LogUtil;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener;

public final class RewardListener implements PAGRewardedAdInteractionListener {
    public final RewardedAdapter adapter;
    public final AdFormat format;

    public RewardListener(RewardedAdapter adapter, AdFormat format) {
        this.adapter = adapter;
        this.format = format;
    }

    @Override
    public void onAdClicked() {
        RewardedAdapter current = adapter;
        // The click is reported with the adapter itself as the ad.
        RewardedAdapter.accessMarkClicked(current, current);
        LogUtil.INSTANCE.v(StringDecoder.decode(new byte[]{}, new byte[]{}),
                "[onAdClicked](id=" + format.getId() + ",zoneId=" + adapter.getZoneId() + ") " + adapter.getPlacement()
                + " pangle reward advertise");
        AdListener2 listener = RewardedAdapter.accessListener(adapter);
        if (listener != null) {
            listener.onAdClicked(adapter);
        }
    }

    @Override
    public void onAdDismissed() {
        RewardedAdapter current = adapter;
        RewardedAdapter.accessMarkDismissed(current, current);
        LogUtil.INSTANCE.v(StringDecoder.decode(new byte[]{}, new byte[]{}),
                "[onAdDismissed](id=" + format.getId() + ",zoneId=" + adapter.getZoneId() + ") " + adapter.getPlacement()
                + " pangle reward advertise");
        // The listener's impression callback comes at dismissal; onAdShowed sends onAdShown
        // instead.
        AdListener2 listener = RewardedAdapter.accessListener(adapter);
        if (listener != null) {
            listener.onAdImpression(adapter);
        }
        // The listener is read again so onAdClosed is skipped if the impression handler cleared
        // it.
        AdListener2 listener1 = RewardedAdapter.accessListener(adapter);
        if (listener1 != null) {
            listener1.onAdClosed();
        }
    }

    @Override
    public void onAdShowed() {
        // The impression is recorded on the adapter with a null argument before the listener hears
        // onAdShown.
        adapter.recordImpression(null);
        LogUtil.INSTANCE.v(StringDecoder.decode(new byte[]{}, new byte[]{}),
                "[onAdShowed](id=" + format.getId() + ",zoneId=" + adapter.getZoneId() + ") " + adapter.getPlacement()
                + " pangle reward advertise");
        AdListener2 listener = RewardedAdapter.accessListener(adapter);
        if (listener != null) {
            listener.onAdShown(adapter);
        }
    }

    @Override
    public void onUserEarnedReward(PAGRewardItem item) {
        RewardedAdapter current = adapter;
        // The reward goes to the adapter through reportSnapshot before the listener's
        // onAdRewarded; the PAGRewardItem itself is not passed on.
        RewardedAdapter.accessMarkEarned(current, current);
        LogUtil.INSTANCE.v(StringDecoder.decode(new byte[]{}, new byte[]{}),
                "[onUserEarnedReward](id=" + format.getId() + ",zoneId=" + adapter.getZoneId() + ") " + adapter.getPlacement()
                + " pangle reward advertise");
        AdListener2 listener = RewardedAdapter.accessListener(adapter);
        if (listener != null) {
            listener.onAdRewarded(adapter);
        }
    }

    @Override
    public void onUserEarnedRewardFail(int code, String message) {
        // The failure reaches neither the adapter nor the listener; only the log records the code
        // and message.
        LogUtil.INSTANCE.v(StringDecoder.decode(new byte[]{}, new byte[]{}),
                "[onUserEarnedRewardFail](id=" + format.getId() + ",zoneId=" + adapter.getZoneId() + ") " + adapter.getPlacement()
                + " pangle reward advertise (" + code + "):" + message);
    }
}
