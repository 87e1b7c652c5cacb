package android.app;

import android.view.ViewGroup;

import com.android.content.advertise.AdFormat;
import com.android.content.advertise.loader.InterstitialAdvertise;

import java.util.Map;

import org.json.JSONObject;

public final class InterstitialAdapter implements AdHandler {
    public final InterstitialAdvertise interstitialAdvertise;
    public final BridgeAdListener listener;

    public InterstitialAdapter(String placementId, int adType) {
        this.interstitialAdvertise = new AdFormat.Interstitial(placementId).createAdvertise();
        this.listener = new BridgeAdListener(adType);
        this.interstitialAdvertise.setListener(this.listener);
    }

    @Override
    public boolean applyFlag(boolean policyIds) {
        return this.interstitialAdvertise.isReady$advertise_release(policyIds);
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
    public void reset() {
        this.interstitialAdvertise.load();
    }

    @Override
    public void onLoaded(Map<String, ? extends Object> adrequestId) {
        this.interstitialAdvertise.pageClick(adrequestId);
    }

    @Override
    public void show(Activity activity, Map<String, ? extends Object> policyIds) {
        this.interstitialAdvertise.loadToShow(activity, policyIds);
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
    public void onEvent(Map<String, ? extends Object> event) {
        this.interstitialAdvertise.pageShow(event);
    }

    @Override
    public boolean tryShowInView(ViewGroup container, JSONObject params) {
        return tryShowInView(container, AdHandler.Params.fromJson(this, params));
    }

    @Override
    public boolean canShow(Map<String, ? extends Object> policyIds) {
        return this.interstitialAdvertise.show(policyIds);
    }

    @Override
    public boolean canShow(JSONObject params) {
        return canShow(AdHandler.Params.fromJson(this, params));
    }

    @Override
    public boolean tryShowInView(ViewGroup container, Map<String, ? extends Object> policyIds) {
        return false;
    }

    @Override
    public void hide(ViewGroup container, Map<String, ? extends Object> policyIds) {
    }
}
