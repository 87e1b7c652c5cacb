/*
 * Adapts one banner slot to AdHandler. The constructor builds a BannerAdvertise for the placement
 * id and attaches a BridgeBannerListener for the slot, and every later call goes to that
 * advertise. The JSON overloads turn their argument into a map with AdHandler.Params.fromJson,
 * passing this handler, and then call the map overloads. Banners appear only inside a container,
 * through loadToShow or tryShowInView. The activity show does nothing, and tryShow always returns
 * false.
 */
package android.app;

import android.view.ViewGroup;

import com.android.content.advertise.AdFormat;
import com.android.content.advertise.loader.BannerAdvertise;

import java.util.Map;

import org.json.JSONObject;

public final class BannerAdHandler implements AdHandler {
    public final int slotId;
    public final BannerAdvertise advertise;
    public final BridgeBannerListener listener;

    public BannerAdHandler(String placementId, int slotId) {
        this.slotId = slotId;
        this.advertise = new AdFormat.Banner(placementId).createAdvertise();
        this.listener = new BridgeBannerListener(slotId);
        // Done in the constructor, so the listener is in place before the first load or show call.
        this.advertise.setListener(this.listener);
    }

    @Override
    public boolean isReady(boolean report) {
        // Passes the report flag through to the advertise's own readiness check.
        return this.advertise.isReady$advertise_release(report);
    }

    public final BannerAdvertise getAdvertise() {
        return this.advertise;
    }

    public final BridgeBannerListener getListener() {
        return this.listener;
    }

    public final int getSlotId() {
        return this.slotId;
    }

    @Override
    public void release() {
        this.advertise.release();
    }

    @Override
    public void load() {
        this.advertise.load();
    }

    @Override
    public void loadToShow(ViewGroup container, Map<String, ? extends Object> extras) {
        this.advertise.loadToShow(container, extras);
    }

    @Override
    public void pageClick(Map<String, ? extends Object> extras) {
        this.advertise.pageClick(extras);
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
        // Ends in the empty map overload below, so this call has no effect for a banner.
        show(activity, AdHandler.Params.fromJson(this, params));
    }

    @Override
    public void pageClick(JSONObject params) {
        pageClick(AdHandler.Params.fromJson(this, params));
    }

    @Override
    public boolean tryShowInView(ViewGroup container, Map<String, ? extends Object> extras) {
        return this.advertise.show(container, extras);
    }

    @Override
    public void pageShow(Map<String, ? extends Object> event) {
        this.advertise.pageShow(event);
    }

    @Override
    public boolean tryShowInView(ViewGroup container, JSONObject params) {
        return tryShowInView(container, AdHandler.Params.fromJson(this, params));
    }

    public final void setVisible(boolean visible) {
        this.advertise.setVisible(visible);
    }

    @Override
    public boolean tryShow(JSONObject params) {
        // Ends in the map overload, which always returns false.
        return tryShow(AdHandler.Params.fromJson(this, params));
    }

    @Override
    public void show(Activity activity, Map<String, ? extends Object> extras) {
    }

    @Override
    public boolean tryShow(Map<String, ? extends Object> extras) {
        return false;
    }
}
