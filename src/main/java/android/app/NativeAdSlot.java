package android.app;

import android.view.ViewGroup;

import com.android.content.advertise.AdFormat;
import com.android.content.advertise.loader.NativeAdvertise;

import java.util.Map;

import org.json.JSONObject;

/**
 * This class wraps an advertisement to be shown within a View.
 */
public final class NativeAdSlot implements AdHandler {

    public final NativeAdvertise advertise;

    public final NativeAdBridgeListener listener;

    public final int slotIndex;

    public NativeAdSlot(String zoneId, int index) {
        slotIndex = index;

        NativeAdvertise advertise = this.advertise = new AdFormat.Native(zoneId).createAdvertise();

        listener = new NativeAdBridgeListener(index);

        advertise.setListener(listener);
    }

    @Override
    public boolean applyFlag(boolean force) {
        return advertise.isReady$advertise_release(force);
    }

    @Override
    public boolean canShow(JSONObject args) {
        return canShow(AdHandler.Params.fromJson(this, args));
    }

    @Override
    public boolean canShow(Map<String, ?> args) {
        return false;
    }

    @Override
    public boolean tryShowInView(ViewGroup parent, JSONObject args) {
        return tryShowInView(parent, AdHandler.Params.fromJson(this, args));
    }

    @Override
    public boolean tryShowInView(ViewGroup parent, Map<String, ?> args) {
        return advertise.show(parent, args);
    }

    @Override
    public void hide(ViewGroup container, JSONObject args) {
        hide(container, AdHandler.Params.fromJson(this, args));
    }

    @Override
    public void hide(ViewGroup container, Map<String, ?> args) {
        advertise.loadToShow(container, args);
    }

    @Override
    public void show(Activity activity, JSONObject args) {
        show(activity, AdHandler.Params.fromJson(this, args));
    }

    @Override
    public void show(Activity activity, Map<String, ?> args) {
    }

    @Override
    public void onEvent(JSONObject args) {
        onEvent(AdHandler.Params.fromJson(this, args));
    }

    @Override
    public void onEvent(Map<String, ?> args) {
        advertise.pageShow(args);
    }

    @Override
    public void onLoaded(JSONObject args) {
        onLoaded(AdHandler.Params.fromJson(this, args));
    }

    @Override
    public void onLoaded(Map<String, ?> args) {
        advertise.pageClick(args);
    }

    @Override
    public void reset() {
        advertise.load();
    }

    @Override
    public void release() {
        advertise.release();
    }

    public final NativeAdvertise getAdvertise() {
        return advertise;
    }

    public final NativeAdBridgeListener getListener() {
        return listener;
    }

    public final int getSlotIndex() {
        return slotIndex;
    }
}
