package android.app;

import android.view.ViewGroup;

import com.android.content.advertise.AdFormat;
import com.android.content.advertise.loader.BannerAdvertise;

import java.util.Map;

import org.json.JSONObject;

public final class BannerAdapter2 implements AdHandler {
    public final int slotId;
    public final BannerAdvertise advertise;
    public final BridgeBannerListener listener;

    public BannerAdapter2(String placementId, int slotId) {
        this.slotId = slotId;
        BannerAdvertise createAdvertise = new AdFormat.Banner(placementId).createAdvertise();
        this.advertise = createAdvertise;
        BridgeBannerListener bridgeBannerListener = new BridgeBannerListener(slotId);
        this.listener = bridgeBannerListener;
        createAdvertise.setListener(bridgeBannerListener);
    }

    @Override
    public boolean applyFlag(boolean policyIds) {
        return this.advertise.isReady$advertise_release(policyIds);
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
    public void reset() {
        this.advertise.load();
    }

    @Override
    public void hide(ViewGroup container, Map<String, ? extends Object> policyIds) {
        this.advertise.loadToShow(container, policyIds);
    }

    @Override
    public void onLoaded(Map<String, ? extends Object> adrequestId) {
        this.advertise.pageClick(adrequestId);
    }

    @Override
    public void hide(ViewGroup container, JSONObject params) {
        hide(container, AdHandler.Params.fromJson(this, params));
    }

    @Override
    public void onEvent(JSONObject params) {
        onEvent(AdHandler.Params.fromJson(this, params));
    }

    @Override
    public void show(Activity activity, JSONObject params) {
        show(activity, AdHandler.Params.fromJson(this, params));
    }

    @Override
    public void onLoaded(JSONObject params) {
        onLoaded(AdHandler.Params.fromJson(this, params));
    }

    @Override
    public boolean tryShowInView(ViewGroup container, Map<String, ? extends Object> policyIds) {
        return this.advertise.show(container, policyIds);
    }

    @Override
    public void onEvent(Map<String, ? extends Object> event) {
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
    public boolean canShow(JSONObject params) {
        return canShow(AdHandler.Params.fromJson(this, params));
    }

    @Override
    public void show(Activity activity, Map<String, ? extends Object> policyIds) {
    }

    @Override
    public boolean canShow(Map<String, ? extends Object> policyIds) {
        return false;
    }
}
