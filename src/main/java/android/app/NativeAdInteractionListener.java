/*
 * Forwards a Bigo native ad's interaction events to the NativeAdController2 that loaded it and,
 * for clicks only, to the caller's AdListener2. Each event first updates the controller's
 * reporting, then logs with the controller's format id, zone and placement. Closes, errors,
 * impressions and opens go only to the controller or the log, never to the caller.
 */
package android.app;

import com.android.content.advertise.AdFormat;
import com.android.content.log.LogUtil;

import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdInteractionListener;

public final class NativeAdInteractionListener implements AdInteractionListener {
    /**
     * The controller is both the reporter and the AdEvent passed in each report.
     */
    public final NativeAdController2 controller;
    /**
     * May be null; its only use, in onAdClicked, is guarded.
     */
    public final AdListener2 listener;

    public NativeAdInteractionListener(NativeAdController2 controller, AdListener2 listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public void onAdClicked() {
        NativeAdController2.notifyClicked(controller, controller);
        AdFormat format = controller.getAdFormat();
        LogUtil.INSTANCE.v(StringDecoder.decode(new byte[]{}, new byte[]{}), "[onAdClicked](id=" + (format != null ? format.getId() : null) + ",zoneId=" + controller.getZoneId() + ") " + controller.getPlacement() + " bigo native advertise");
        AdListener2 cb = listener;
        if (cb != null) {
            cb.onAdClicked(controller);
        }
    }

    @Override
    public void onAdClosed() {
        NativeAdController2.notifyClosed(controller, controller);
        AdFormat format = controller.getAdFormat();
        LogUtil.INSTANCE.v(StringDecoder.decode(new byte[]{}, new byte[]{}), "[onAdClosed](id=" + (format != null ? format.getId() : null) + ",zoneId=" + controller.getZoneId() + ") " + controller.getPlacement() + " bigo native advertise");
    }

    /**
     * Reported as a failure with no mediated network code or message; only the Bigo error's own
     * code and message are passed.
     */
    @Override
    public void onAdError(AdError error) {
        controller.reportFailure(controller, error.getCode(), error.getMessage(), null, null);
        AdFormat format = controller.getAdFormat();
        LogUtil.INSTANCE.v(StringDecoder.decode(new byte[]{}, new byte[]{}), "" + (format != null ? format.getId() : null) + ",zoneId=" + controller.getZoneId() + ") " + controller.getPlacement() + " bigo native advertise (" + error.getCode() + "):" + error.getMessage());
    }

    @Override
    public void onAdImpression() {
        controller.recordImpression(null);
        AdFormat format = controller.getAdFormat();
        LogUtil.INSTANCE.v(StringDecoder.decode(new byte[]{}, new byte[]{}), "[onAdImpression](id=" + (format != null ? format.getId() : null) + ",zoneId=" + controller.getZoneId() + ") " + controller.getPlacement() + " bigo native advertise");
    }

    /**
     * Only logged; no reporting or callback is made for this event.
     */
    @Override
    public void onAdOpened() {
        AdFormat format = controller.getAdFormat();
        LogUtil.INSTANCE.v(StringDecoder.decode(new byte[]{}, new byte[]{}), "[onAdOpened](id=" + (format != null ? format.getId() : null) + ",zoneId=" + controller.getZoneId() + ") " + controller.getPlacement() + " bigo native advertise");
    }
}
