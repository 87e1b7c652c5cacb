/*
 * Adapts a reward advertise created from a zone id to the AdHandler interface, with a bridge
 * listener tagged by slot id receiving its callbacks. Each JSONObject overload converts its
 * argument with AdHandler.Params.fromJson and calls the Map overload, which calls the advertise.
 * show loads and shows in one call; view-based display is not supported, as loadToShow does
 * nothing and tryShowInView always returns false.
 */
package android.app;

import android.view.ViewGroup;

import com.android.content.advertise.AdFormat;
import com.android.content.advertise.loader.RewardAdvertise;

import java.util.Map;

import org.json.JSONObject;

/**
 * Advertise wrapper of [RewardAdvertise]
 *
 */
public final class RewardAdvertiseWrapper implements AdHandler {

	public final RewardAdvertise advertise;
	public final RewardAdBridgeListener listener;

	public RewardAdvertiseWrapper(String zoneId, int slotId) {
		this.advertise = new AdFormat.Reward(zoneId).createAdvertise();
		this.listener = new RewardAdBridgeListener(slotId);
		// Wired in the constructor so the bridge receives callbacks from the first load onward.
		this.advertise.setListener(this.listener); // 设置回调
	}

	/**
	 * Gets parameter value
	 *
	 * @return The value of advertise.
	 */
	public final RewardAdvertise getAdvertise() {
		return this.advertise;
	}

	/**
	 * Gets parameter value
	 *
	 * @return The value of listener.
	 */
	public final RewardAdBridgeListener getListener() {
		return this.listener;
	}

	@Override
	public boolean isReady(boolean report) {
		// The report flag is passed through unchanged.
		return this.advertise.isReady$advertise_release(report);
	}

	@Override
	public boolean tryShow(Map<String, ?> extra) {
		// Returns the advertise's own result, whereas show below goes through loadToShow and
		// returns nothing.
		return this.advertise.show(extra);
	}

	@Override
	public boolean tryShow(JSONObject object) {
		return tryShow(AdHandler.Params.fromJson(this, object));
	}

	@Override
	public void loadToShow(ViewGroup viewGroup, Map<String, ?> extra) {
	}

	@Override
	public void loadToShow(ViewGroup viewGroup, JSONObject object) {
		loadToShow(viewGroup, AdHandler.Params.fromJson(this, object));
	}

	@Override
	public void pageShow(Map<String, ?> extra) {
		this.advertise.pageShow(extra);
	}

	@Override
	public void pageShow(JSONObject object) {
		pageShow(AdHandler.Params.fromJson(this, object));
	}

	@Override
	public void pageClick(Map<String, ?> extra) {
		this.advertise.pageClick(extra);
	}

	@Override
	public void pageClick(JSONObject object) {
		pageClick(AdHandler.Params.fromJson(this, object));
	}

	@Override
	public void release() {
		// Releases the underlying advertise; the bridge listener stays referenced by this wrapper.
		this.advertise.release();
	}

	@Override
	public void load() {
		this.advertise.load();
	}

	@Override
	public void show(Activity activity, Map<String, ?> extra) {
		// Load and display happen in one advertise call on the given activity.
		this.advertise.loadToShow(activity, extra);
	}

	@Override
	public void show(Activity activity, JSONObject object) {
		show(activity, AdHandler.Params.fromJson(this, object));
	}

	@Override
	public boolean tryShowInView(ViewGroup viewGroup, Map<String, ?> map) {
		return false;
	}

	@Override
	public boolean tryShowInView(ViewGroup viewGroup, JSONObject object) {
		return tryShowInView(viewGroup, AdHandler.Params.fromJson(this, object));
	}
}
