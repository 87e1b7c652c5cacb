/*
 * Wraps one MBSplashHandler and hides the difference between bidding and plain loading. In bidding
 * mode load runs a BidManager bid, keeps the response and preloads by its token; isReady and show
 * then pass that same token, so both depend on a bid having succeeded. Without bidding, the
 * handler's plain preload, isReady and show are used. release destroys the handler and drops the
 * bid and the load listener.
 */
package android.app;

import com.mbridge.msdk.mbbid.out.BidListennning;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.mbridge.msdk.out.MBSplashHandler;
import com.mbridge.msdk.out.MBSplashLoadListener;
import com.mbridge.msdk.out.MBSplashShowListener;
import com.mbridge.msdk.out.MBridgeIds;

public final class MintegralSplashController {
	public final boolean bidding;

	public final MBSplashHandler handler;

	/**
	 * Set by a successful bid or setBidResponse; isReady and show read its token, passing null
	 * while it is null.
	 */
	public BidResponsed bidResponse;
	/**
	 * Kept here because bid failures never reach the handler and must be reported through this
	 * same listener.
	 */
	public MBSplashLoadListener loadListener;

	public final String placementId;
	public final String unitId;

	public MintegralSplashController(String placementId, String unitId, boolean bidding) {
		this.placementId = placementId;
		this.unitId = unitId;
		this.bidding = bidding;
		this.handler = new MBSplashHandler(placementId, unitId);
	}

	public final void pause() {
		handler.onPause();
	}

	public final void resume() {
		handler.onResume();
	}

	public final BidResponsed getBidResponse() {
		return this.bidResponse;
	}

	/**
	 * @return 广告准备好
	 */
	public final boolean isReady() {
		BidResponsed response;
		if (this.bidding) {
			MBSplashHandler splashHandler = this.handler;
			response = this.bidResponse;
			// Before any bid has succeeded, the handler is asked with a null token.
			return splashHandler.isReady(response != null ? response.getBidToken() : null);
		} else {
			return this.handler.isReady();
		}
	}

	/**
	 * 加载
	 */
	public final void load() {
		if (this.bidding) {
			// Each load call builds its own BidManager for this placement and unit.
			BidManager bid = new BidManager(this.placementId, this.unitId);
			bid.setBidListener(new BidListennning() {
				@Override
				public void onFailed(String message) {
					// A bid failure becomes a load failure with code 1; the empty-string
					// concatenation turns a null message into the text "null".
					MBSplashLoadListener listener = getLoadListener(MintegralSplashController.this);
					if (listener != null) {
						listener.onLoadFailed(new MBridgeIds(getPlacementId(MintegralSplashController.this),
								getUnitId(MintegralSplashController.this)), "" + message, 1);
					}
				}

				@Override
				public void onSuccessed(BidResponsed response) {
					MintegralSplashController controller = MintegralSplashController.this;
					// The response is stored before preloading so later isReady and show calls use
					// the same token; a null response preloads with a null token.
					controller.bidResponse = response;
					controller.handler.preLoadByToken(response != null ? response.getBidToken() : null);
				}
			});
			bid.bid();
		} else {
			this.handler.preLoad();
		}
	}

	public final void release() {
		this.handler.onDestroy();
		// After release, isReady and show in bidding mode pass a null token.
		this.bidResponse = null;
		this.loadListener = null;
	}

	/**
	 * Sets parameter value
	 *
	 * @param bidResponse the bidResponse to set
	 */
	public final void setBidResponse(BidResponsed bidResponse) {
		this.bidResponse = bidResponse;
	}

	/**
	 * Sets parameter value
	 *
	 * @param loadListener the loadListener to set
	 */
	public final void setLoadListener(MBSplashLoadListener loadListener) {
		this.loadListener = loadListener;
		// Stored as well as handed to the handler, so the bid failure path in load can call it.
		this.handler.setSplashLoadListener(loadListener);
	}

	public final void setShowListener(MBSplashShowListener listener) {
		// The show listener goes only to the handler and is not kept here.
		this.handler.setSplashShowListener(listener);
	}

	public final void show(Activity activity) {
		BidResponsed response;
		if (this.bidding) {
			MBSplashHandler splashHandler = this.handler;
			response = this.bidResponse;
			splashHandler.show(activity, response != null ? response.getBidToken() : null);
		} else {
			this.handler.show(activity);
		}
	}

	/**
	 * Static accessors used by the anonymous bid listener to read this controller's fields.
	 */
	public static final MBSplashHandler getHandler(MintegralSplashController controller) {
		return controller.handler;
	}

	public static final MBSplashLoadListener getLoadListener(MintegralSplashController controller) {
		return controller.loadListener;
	}

	public static final String getPlacementId(MintegralSplashController controller) {
		return controller.placementId;
	}

	public static final String getUnitId(MintegralSplashController controller) {
		return controller.unitId;
	}
}
