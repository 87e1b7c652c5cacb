/*
 * Adapts a Mintegral splash ad to the bid adapter base class. The controller built in the
 * constructor owns the SDK handler. createAd registers load and show listeners on it that forward
 * each SDK callback to the base class's reporting methods and to the caller's AdListener2, logging
 * every one. onLoad starts the controller's load, performShow hands it the current activity, and
 * onDestroy releases it. Load results reach the listener only if createAd ran before onLoad,
 * because the listeners are set nowhere else.
 */
package android.app;

import com.android.content.advertise.AdFormat;
import com.android.content.log.LogUtil;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.mbridge.msdk.out.MBSplashLoadListener;
import com.mbridge.msdk.out.MBSplashShowListener;
import com.mbridge.msdk.out.MBridgeIds;

public final class MintegralSplashAdvertise extends BidAdapter {

	public MintegralSplashController holder;

	/**
	 * The config's extra string becomes the controller's placement id and the zone id its unit id;
	 * bidding mode is read from isBidder() once here and is final in the controller.
	 */
	public MintegralSplashAdvertise(AdLoadConfig config) {
		super(config.zoneId, config.adapterName);
		this.holder = new MintegralSplashController(AdJsonUtils.optExtraString(config), config.zoneId, isBidder());
	}

	/**
	 * Both helpers pass the same adapter as reporter and event: a click goes to reportEvent, a
	 * close goes to reportCompletion.
	 */
	public static final void notifyClicked(MintegralSplashAdvertise advertise, AdEvent adUnit) {
		advertise.reportEvent(adUnit);
	}

	public static final void notifyClosed(MintegralSplashAdvertise advertise, AdEvent adUnit) {
		advertise.reportCompletion(adUnit);
	}

	/**
	 * Both the base class and the SDK handler must agree; in bidding mode the handler check also
	 * needs the stored bid token.
	 */
	@Override
	public boolean isReady() {
		return super.isReady() && this.holder.isReady();
	}

	@Override
	public void onDestroy() {
		// Destroys the handler and clears the stored bid and load listener; no base-class teardown
		// happens here.
		this.holder.release();
	}

	/**
	 * The splash handler is paused in the before-show hook, and onAfterShow below resumes it.
	 */
	@Override
	public void onBeforeShow() {
		this.holder.handler.onPause();
	}

	@Override
	public void onAfterShow() {
		this.holder.handler.onResume();
	}

	/**
	 * Returns false without touching the SDK when there is no activity; otherwise returns true at
	 * once, and the real outcome arrives later through onShowSuccessed or onShowFailed.
	 */
	@Override
	public boolean performShow() {
		Activity currentActivity = getActivity();
		if (currentActivity == null) {
			LogUtil.INSTANCE.e(StringDecoder2.decode(new byte[0], new byte[0]),
					"show(" + getSlotId() + ") " + getPlacement() + " mintegral splash advertise failed: activity is null");
			return false;
		}
		this.holder.show(currentActivity);
		return true;
	}

	@Override
	public BidResponsed getBidResponse() {
		// Null until a bid succeeds in bidding mode, and null again after onDestroy.
		return this.holder.bidResponse;
	}

	@Override
	public void onLoad(AdFormat adFormat) {
		// Sets the inherited enabled flag, then the controller either bids and preloads by token
		// or preloads directly.
		enabled = true;
		this.holder.load();
	}

	@Override
	public String getNetworkName() {
		return StringDecoder2.decode(new byte[0], new byte[0]);
	}

	/**
	 * Returns this adapter itself as the AdEvent, so every listener callback below passes the same
	 * object.
	 */
	@Override
	public AdEvent createAd(AdListener2 listener) {
		this.holder.setLoadListener(new MBSplashLoadListener() {
			// Zoom-out support is only logged; nothing is reported to the base class or listener.
			@Override
			public void isSupportZoomOut(MBridgeIds ids, boolean supported) {
				String tag = StringDecoder2.decode(new byte[0], new byte[0]);
				AdFormat format = MintegralSplashAdvertise.this.getAdFormat();
				LogUtil.INSTANCE.v(tag,
						"[isSupportZoomOut](id=" + (format != null ? format.getId() : null) + ",zoneId="
								+ MintegralSplashAdvertise.this.getSlotId() + ") "
								+ MintegralSplashAdvertise.this.getPlacement() + " mintegral splash advertise");
			}

			@Override
			public void onLoadFailed(MBridgeIds ids, String message, int code) {
				// The SDK's code is dropped: every load failure is reported as 801, including bid
				// failures that the controller passes in with code 1.
				MintegralSplashAdvertise.this.reportError(MintegralSplashAdvertise.this, 801, message,
						null, null);
				String tag = StringDecoder2.decode(new byte[0], new byte[0]);
				AdFormat format = MintegralSplashAdvertise.this.getAdFormat();
				LogUtil.INSTANCE.v(tag,
						"[onLoadFailed](id=" + (format != null ? format.getId() : null) + ",zoneId="
								+ MintegralSplashAdvertise.this.getSlotId() + ") "
								+ MintegralSplashAdvertise.this.getPlacement() + " mintegral splash advertise:" + message);
				// The caller's listener may be null, so each callback checks it before forwarding.
				if (listener != null) {
					listener.onLoadFailed(801, message);
				}
			}

			@Override
			public void onLoadSuccessed(MBridgeIds ids, int code) {
				// The base class is told of the load, with no data, before the listener hears of
				// it.
				MintegralSplashAdvertise.this.onDataLoaded(null);
				String tag = StringDecoder2.decode(new byte[0], new byte[0]);
				AdFormat format = MintegralSplashAdvertise.this.getAdFormat();
				LogUtil.INSTANCE.v(tag,
						"[onLoadSuccessed](id=" + (format != null ? format.getId() : null) + ",zoneId="
								+ MintegralSplashAdvertise.this.getSlotId() + ") "
								+ MintegralSplashAdvertise.this.getPlacement() + " mintegral splash advertise");
				if (listener != null) {
					listener.onAdLoaded(MintegralSplashAdvertise.this);
				}
			}
		});
		this.holder.setShowListener(new MBSplashShowListener() {
			@Override
			public void onAdClicked(MBridgeIds ids) {
				MintegralSplashAdvertise advertise = MintegralSplashAdvertise.this;
				// The adapter is passed as both reporter and clicked event.
				MintegralSplashAdvertise.notifyClicked(advertise, advertise);
				String tag = StringDecoder2.decode(new byte[0], new byte[0]);
				AdFormat format = MintegralSplashAdvertise.this.getAdFormat();
				LogUtil.INSTANCE.v(tag,
						"[onAdClicked](id=" + (format != null ? format.getId() : null) + ",zoneId="
								+ MintegralSplashAdvertise.this.getSlotId() + ") "
								+ MintegralSplashAdvertise.this.getPlacement() + " mintegral splash advertise");
				if (listener != null) {
					listener.onAdClicked(MintegralSplashAdvertise.this);
				}
			}

			@Override
			public void onAdTick(MBridgeIds ids, long millis) {
				// Countdown ticks are only logged.
				String tag = StringDecoder2.decode(new byte[0], new byte[0]);
				AdFormat format = MintegralSplashAdvertise.this.getAdFormat();
				LogUtil.INSTANCE.v(tag,
						"" + (format != null ? format.getId() : null) + ",zoneId="
								+ MintegralSplashAdvertise.this.getSlotId() + ") "
								+ MintegralSplashAdvertise.this.getPlacement() + " mintegral splash advertise");
			}

			@Override
			public void onDismiss(MBridgeIds ids, int type) {
				MintegralSplashAdvertise advertise = MintegralSplashAdvertise.this;
				// A dismiss reports completion, then the listener gets onAdImpression followed by
				// onAdClosed, in that order.
				MintegralSplashAdvertise.notifyClosed(advertise, advertise);
				String tag = StringDecoder2.decode(new byte[0], new byte[0]);
				AdFormat format = MintegralSplashAdvertise.this.getAdFormat();
				LogUtil.INSTANCE.v(tag,
						"[onDismiss](id=" + (format != null ? format.getId() : null) + ",zoneId="
								+ MintegralSplashAdvertise.this.getSlotId() + ") "
								+ MintegralSplashAdvertise.this.getPlacement() + " mintegral splash advertise");
				if (listener != null) {
					listener.onAdImpression(MintegralSplashAdvertise.this);
				}
				if (listener != null) {
					listener.onAdClosed();
				}
			}

			@Override
			public void onShowFailed(MBridgeIds ids, String message) {
				// Show failures use fixed code 901 and go through reportFailure, apart from the
				// load path's reportError.
				MintegralSplashAdvertise.this.reportFailure(MintegralSplashAdvertise.this, 901, message,
						null, null);
				String tag = StringDecoder2.decode(new byte[0], new byte[0]);
				AdFormat format = MintegralSplashAdvertise.this.getAdFormat();
				LogUtil.INSTANCE.v(tag,
						"[onShowFailed](id=" + (format != null ? format.getId() : null) + ",zoneId="
								+ MintegralSplashAdvertise.this.getSlotId() + ") "
								+ MintegralSplashAdvertise.this.getPlacement() + " mintegral splash advertise:" + message);
				if (listener != null) {
					listener.onShowFailed(901, message);
				}
			}

			@Override
			public void onShowSuccessed(MBridgeIds ids) {
				// The impression is recorded with no data before onAdShown fires; the listener's
				// own impression callback comes later, on dismiss.
				MintegralSplashAdvertise.this.recordImpression(null);
				String tag = StringDecoder2.decode(new byte[0], new byte[0]);
				AdFormat format = MintegralSplashAdvertise.this.getAdFormat();
				LogUtil.INSTANCE.v(tag,
						"[onShowSuccessed](id=" + (format != null ? format.getId() : null) + ",zoneId="
								+ MintegralSplashAdvertise.this.getSlotId() + ") "
								+ MintegralSplashAdvertise.this.getPlacement() + " mintegral splash advertise");
				if (listener != null) {
					listener.onAdShown(MintegralSplashAdvertise.this);
				}
			}

			@Override
			public void onZoomOutPlayFinish(MBridgeIds ids) {
				// Zoom-out play start and finish are only logged.
				String tag = StringDecoder2.decode(new byte[0], new byte[0]);
				AdFormat format = MintegralSplashAdvertise.this.getAdFormat();
				LogUtil.INSTANCE.v(tag,
						"[onZoomOutPlayFinish](id=" + (format != null ? format.getId() : null) + ",zoneId="
								+ MintegralSplashAdvertise.this.getSlotId() + ") "
								+ MintegralSplashAdvertise.this.getPlacement() + " mintegral splash advertise");
			}

			@Override
			public void onZoomOutPlayStart(MBridgeIds ids) {
				String tag = StringDecoder2.decode(new byte[0], new byte[0]);
				AdFormat format = MintegralSplashAdvertise.this.getAdFormat();
				LogUtil.INSTANCE.v(tag,
						"[onZoomOutPlayStart](id=" + (format != null ? format.getId() : null) + ",zoneId="
								+ MintegralSplashAdvertise.this.getSlotId() + ") "
								+ MintegralSplashAdvertise.this.getPlacement() + " mintegral splash advertise");
			}
		});
		// The adapter itself serves as the created ad event.
		return this;
	}
}
