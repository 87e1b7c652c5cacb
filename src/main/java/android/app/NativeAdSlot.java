/*
 * Adapts a native advertise for one zone to the AdHandler interface and tags it with a slot index.
 * The constructor creates the advertise from the zone's native format. It then attaches a bridge
 * listener built with the same index, so the listener knows which slot it serves. Each JSON-taking
 * method converts its arguments to a map with AdHandler.Params.fromJson and calls the map-taking
 * overload. Most of those overloads forward straight to the advertise.
 */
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

        // The field and the local hold the same advertise. The listener built next is attached
        // before the constructor returns, so it is in place before any load.
        NativeAdvertise advertise = this.advertise = new AdFormat.Native(zoneId).createAdvertise();

        listener = new NativeAdBridgeListener(index);

        advertise.setListener(listener);
    }

    @Override
    public boolean isReady(boolean report) {
        // Passes the report flag through; any reporting it causes is decided by the advertise, not
        // here.
        return advertise.isReady$advertise_release(report);
    }

    @Override
    public boolean tryShow(JSONObject args) {
        // Converting to a map sends JSON callers through the Map overload below, so both entry
        // points behave alike.
        return tryShow(AdHandler.Params.fromJson(this, args));
    }

    @Override
    public boolean tryShow(Map<String, ?> args) {
        return false;
    }

    @Override
    public boolean tryShowInView(ViewGroup parent, JSONObject args) {
        return tryShowInView(parent, AdHandler.Params.fromJson(this, args));
    }

    @Override
    public boolean tryShowInView(ViewGroup parent, Map<String, ?> args) {
        // Returns the advertise's own result for placing the ad inside parent.
        return advertise.show(parent, args);
    }

    @Override
    public void loadToShow(ViewGroup container, JSONObject args) {
        loadToShow(container, AdHandler.Params.fromJson(this, args));
    }

    @Override
    public void loadToShow(ViewGroup container, Map<String, ?> args) {
        // Loading and then showing inside container is left entirely to the advertise.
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
    public void pageShow(JSONObject args) {
        pageShow(AdHandler.Params.fromJson(this, args));
    }

    @Override
    public void pageShow(Map<String, ?> args) {
        advertise.pageShow(args);
    }

    @Override
    public void pageClick(JSONObject args) {
        pageClick(AdHandler.Params.fromJson(this, args));
    }

    @Override
    public void pageClick(Map<String, ?> args) {
        advertise.pageClick(args);
    }

    @Override
    public void load() {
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
