/*
 * Forwards Pangle app-open interaction callbacks to the owning AppOpenAdapter and its AdListener2.
 * Each callback first records the event on the adapter (click, completion or impression), logs it
 * with the format id, zone and placement, then notifies the listener if one is still set. A
 * dismissal notifies the listener twice, with onAdImpression followed by onAdClosed.
 */
package android.app;

import com.android.content.advertise.AdFormat;
import com.android.content.log.LogUtil;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionListener;

public final class AppOpenListener implements PAGAppOpenAdInteractionListener {
    public final AppOpenAdapter adapter;
    public final AdFormat format;

    public AppOpenListener(AppOpenAdapter adapter, AdFormat format) {
        this.adapter = adapter;
        this.format = format;
    }

    @Override
    public void onAdClicked() {
        AppOpenAdapter current = adapter;
        // The adapter is passed both as the reporter and as the ad being reported.
        AppOpenAdapter.accessMarkClicked(current, current);
        LogUtil.INSTANCE.v(StringDecoder.decode(new byte[]{}, new byte[]{}),
                "[onAdClicked](id=" + format.getId() + ",zoneId=" + adapter.getZoneId() + ") " + adapter.getPlacement()
                + " pangle splash advertise");
        AdListener2 listener = AppOpenAdapter.accessListener(adapter);
        if (listener != null) {
            listener.onAdClicked(adapter);
        }
    }

    @Override
    public void onAdDismissed() {
        AppOpenAdapter current = adapter;
        AppOpenAdapter.accessMarkDismissed(current, current);
        LogUtil.INSTANCE.v(StringDecoder.decode(new byte[]{}, new byte[]{}),
                "[onAdDismissed](id=" + format.getId() + ",zoneId=" + adapter.getZoneId() + ") " + adapter.getPlacement()
                + " pangle splash advertise");
        // The listener's impression callback fires here, at dismissal; onAdShowed sends only
        // onAdShown.
        AdListener2 listener = AppOpenAdapter.accessListener(adapter);
        if (listener != null) {
            listener.onAdImpression(adapter);
        }
        // The listener is read again so that onAdClosed is skipped if the impression handler
        // destroyed the adapter.
        AdListener2 listener1 = AppOpenAdapter.accessListener(adapter);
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
                + " pangle splash advertise");
        AdListener2 listener = AppOpenAdapter.accessListener(adapter);
        if (listener != null) {
            listener.onAdShown(adapter);
        }
    }
}
