package com.android.content.advertise.loader;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AdEvent;
import android.app.AdListener2;
import android.app.LoadingDialog;
import android.app.RewardAdBridgeListener;
import android.os.Looper;
import android.widget.FrameLayout;

import com.android.content.advertise.AdFormat;
import com.android.content.advertise.listener.InterstitialAdvertiseListener;
import com.android.content.advertise.listener.NativeAdvertiseListener;
import com.android.content.advertise.listener.SplashAdvertiseListener;
import com.android.content.config.ConfigSettings;
import com.fenvidor.puzzle.swp.MainActivity;
import com.unitybridge.Bridge;
import com.unitybridge.BridgeConstants;
import com.unitybridge.UnityLane;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** Each advertise class through its public entry, as the bridge handlers call it: AdFormat.<Type>(id).createAdvertise(). */
@RunWith(RobolectricTestRunner.class)
public class AdvertiseJobsTest {
    /** What an advertise listener heard, in order. */
    static final class Heard implements InterstitialAdvertiseListener, SplashAdvertiseListener, NativeAdvertiseListener {
        final List<String> events = new CopyOnWriteArrayList<>();

        @Override public void onLoadSuccess(InterstitialAdvertise a) { events.add("loaded"); }
        @Override public void onLoadFail(InterstitialAdvertise a, int code, String message) { events.add("loadFail " + code); }
        @Override public void onShowSuccess(InterstitialAdvertise a) { events.add("shown"); }
        @Override public void onShowFail(InterstitialAdvertise a, int code, String message) { events.add("showFail " + code); }
        @Override public void onClick(InterstitialAdvertise a) { events.add("clicked"); }
        @Override public void onClose(InterstitialAdvertise a) { events.add("closed"); }
        @Override public void onLoadSuccess(SplashAdvertise a) { events.add("loaded"); }
        @Override public void onLoadFail(SplashAdvertise a, int code, String message) { events.add("loadFail " + code); }
        @Override public void onShowSuccess(SplashAdvertise a) { events.add("shown"); }
        @Override public void onShowFail(SplashAdvertise a, int code, String message) { events.add("showFail " + code); }
        @Override public void onClick(SplashAdvertise a) { events.add("clicked"); }
        @Override public void onClose(SplashAdvertise a) { events.add("closed"); }
        @Override public void onLoadSuccess(NativeAdvertise a) { events.add("loaded"); }
        @Override public void onLoadFail(NativeAdvertise a, int code, String message) { events.add("loadFail " + code); }
        @Override public void onShowSuccess(NativeAdvertise a) { events.add("shown"); }
        @Override public void onShowFail(NativeAdvertise a, int code, String message) { events.add("showFail " + code); }
        @Override public void onClick(NativeAdvertise a) { events.add("clicked"); }
        @Override public void onClose(NativeAdvertise a) { events.add("closed"); }
    }

    /** The game's side of the bridge. */
    static final class Game extends UnityLane {
        final List<String> received = new CopyOnWriteArrayList<>();

        @Override
        public void on(String key, int slot, String value) {
            received.add(key + "@" + slot);
        }
    }

    private ActivityController<MainActivity> activity;
    private final Heard heard = new Heard();

    @Before
    public void setUp() throws Exception {
        StandInServer.start(Integer.parseInt(ConfigSettings.INSTANCE.getHOST().split(":")[1]));
        activity = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void tearDown() {
        activity.pause().stop().destroy();
    }

    private boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        return false;
    }

    private boolean hears(String event) throws InterruptedException {
        return waitFor(() -> heard.events.contains(event), 20_000);
    }

    /** A click on the ad on screen, as the ad manager relays the network's click to its listeners. */
    private static void clickShownAd(android.app.AdController<?> advertise) {
        AdEvent ad = advertise.getAdManager().currentAd;
        for (AdListener2 listener : advertise.getAdManager().listeners) {
            listener.onAdClicked(ad);
        }
    }

    @Test
    public void loadToShow_cancelOfTheLoadingDialogDropsTheShow() throws Exception {
        InterstitialAdvertise advertise = new AdFormat.Interstitial("jobs_cancel").createAdvertise().setListener(heard);
        advertise.loadToShow(activity.get(), null);
        // the loader reports that no ad is ready yet: the loading dialog comes up
        for (AdListener2 listener : advertise.getAdManager().listeners) {
            listener.onLoadComplete(false);
        }
        LoadingDialog dialog = (LoadingDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.cancel(); // the user gives up waiting: 804 is reported and the pending show dropped
        assertFalse(dialog.isShowing());
        assertFalse(waitFor(() -> heard.events.contains("shown"), 2_000));
    }
}
