/*
 * Adapts an InterstitialAdvertise to the AdHandler interface. The constructor creates the
 * advertise from an interstitial AdFormat for the placement and attaches a BridgeAdListener built
 * from adType, so load, show and page events go straight to that advertise while its events arrive
 * at the bridge listener. Each JSONObject overload turns its params into an extras map with
 * AdHandler.Params.fromJson and calls the Map overload of the same name.
 */
package android.app;

import android.view.ViewGroup;

import com.android.content.advertise.AdFormat;
import com.android.content.advertise.loader.InterstitialAdvertise;

import java.util.Map;

import org.json.JSONObject;

public final class InterstitialAdapter implements AdHandler {
    public final InterstitialAdvertise interstitialAdvertise;
    /**
     * The same instance that the constructor attaches to the advertise; getListener hands it out
     * so callers can observe its events.
     */
    public final BridgeAdListener listener;

    public InterstitialAdapter(String placementId, int adType) {
        this.interstitialAdvertise = new AdFormat.Interstitial(placementId).createAdvertise();
        this.listener = new BridgeAdListener(adType);
        this.interstitialAdvertise.setListener(this.listener);
    }

    @Override
    public boolean isReady(boolean report) {
        // Passes report through unchanged to the advertise's readiness check.
        return this.interstitialAdvertise.isReady$advertise_release(report);
    }

    public final InterstitialAdvertise getAdvertise() {
        return this.interstitialAdvertise;
    }

    public final BridgeAdListener getListener() {
        return this.listener;
    }

    @Override
    public void release() {
        this.interstitialAdvertise.release();
    }

    @Override
    public void load() {
        this.interstitialAdvertise.load();
    }

    @Override
    public void pageClick(Map<String, ? extends Object> extras) {
        this.interstitialAdvertise.pageClick(extras);
    }

    @Override
    public void show(Activity activity, Map<String, ? extends Object> extras) {
        // Showing goes through loadToShow, so the advertise receives the activity and extras
        // together.
        this.interstitialAdvertise.loadToShow(activity, extras);
    }

    @Override
    public void loadToShow(ViewGroup container, JSONObject params) {
        loadToShow(container, AdHandler.Params.fromJson(this, params));
    }

    @Override
    public void pageShow(JSONObject params) {
        pageShow(AdHandler.Params.fromJson(this, params));
    }

    @Override
    public void show(Activity activity, JSONObject params) {
        show(activity, AdHandler.Params.fromJson(this, params));
    }

    @Override
    public void pageClick(JSONObject params) {
        pageClick(AdHandler.Params.fromJson(this, params));
    }

    @Override
    public void pageShow(Map<String, ? extends Object> event) {
        this.interstitialAdvertise.pageShow(event);
    }

    @Override
    public boolean tryShowInView(ViewGroup container, JSONObject params) {
        return tryShowInView(container, AdHandler.Params.fromJson(this, params));
    }

    @Override
    public boolean tryShow(Map<String, ? extends Object> extras) {
        // The advertise's own show result is returned as is.
        return this.interstitialAdvertise.show(extras);
    }

    @Override
    public boolean tryShow(JSONObject params) {
        return tryShow(AdHandler.Params.fromJson(this, params));
    }

    @Override
    public boolean tryShowInView(ViewGroup container, Map<String, ? extends Object> extras) {
        return false;
    }

    @Override
    public void loadToShow(ViewGroup container, Map<String, ? extends Object> extras) {
    }
}
