/*
 * Robolectric tests that create each advertise type as the bridge handlers do, through
 * AdFormat.<Type>(id).createAdvertise(), and follow load, show, click and close through its
 * listener. Each test seeds its own format id with SeededAdConfig, so cached ads and show times
 * are not shared between tests. setUp starts StandInServer and MainActivity, and tearDown destroys
 * the activity. Heard implements three listener interfaces and records plain event names, so one
 * instance serves the interstitial, splash and native tests. The reward tests hear through
 * RewardAdBridgeListener and a Game lane on the Bridge instead.
 */
package com.android.content.advertise.loader;

import static android.content.BasementTestSupport.settle;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AdEvent;
import android.app.AdListener2;
import android.app.LoadingDialog;
import android.app.RewardAdBridgeListener;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.content.advertise.AdFormat;
import com.android.content.advertise.AdvertiseSdk;
import com.android.content.advertise.SeededAdConfig;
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
        /**
         * A CopyOnWriteArrayList, because callbacks may land on another thread while hears polls
         * the list.
         */
        final List<String> events = new CopyOnWriteArrayList<>();

        @Override public void onLoadSuccess(InterstitialAdvertise a) { events.add("loaded"); }
        /**
         * Failures keep their code in the recorded string, while the message is dropped.
         */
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
        /**
         * Records "key@slot" for each Bridge answer, in arrival order, which the reward test's
         * indexOf checks rely on.
         */
        final List<String> received = new CopyOnWriteArrayList<>();

        @Override
        public void on(String key, int slot, String value) {
            received.add(key + "@" + slot);
        }
    }

    private ActivityController<MainActivity> activity;
    /**
     * JUnit makes a new test object for each method, so every test starts with an empty Heard.
     */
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

    private boolean hears(String event) throws InterruptedException {
        // Only the presence of the event is checked, not its position, with up to 20 000 ms
        // allowed for it to arrive.
        return settle(() -> heard.events.contains(event), 20_000);
    }

    /** A click on the ad on screen, as the ad manager relays the network's click to its listeners. */
    private static void clickShownAd(android.app.AdController<?> advertise) {
        // The manager's current ad is read once, and the same AdEvent is passed to every listener,
        // as a network click would reach them.
        AdEvent ad = advertise.getAdManager().currentAd;
        for (AdListener2 listener : advertise.getAdManager().listeners) {
            listener.onAdClicked(ad);
        }
    }

    @Test
    public void interstitial_loadsShowsReportsClickAndClose() throws Exception {
        SeededAdConfig.seed("jobs_interstitial", "interstitial_unit_2.5", 2.5);
        // setListener returns the advertise itself, which allows the chained creation.
        InterstitialAdvertise advertise = new AdFormat.Interstitial("jobs_interstitial").createAdvertise().setListener(heard);
        advertise.load();
        assertTrue(hears("loaded"));
        assertTrue(advertise.isReady());
        // show with null is expected to accept the loaded ad and answer true.
        assertTrue(advertise.show(null));
        assertTrue(hears("shown"));
        clickShownAd(advertise);
        assertTrue(hears("clicked"));
        // The close is awaited without any action by the test after the click.
        assertTrue(hears("closed"));
    }

    @Test
    public void reward_rewardsThroughTheBridgeListener() throws Exception {
        SeededAdConfig.seed("jobs_reward", "reward_unit_3.0", 3.0);
        Game game = new Game();
        Bridge.INSTANCE.add(game);
        // The bridge listener's slot 7 is the number that appears in every "key@7" answer below.
        RewardAdvertise advertise = new AdFormat.Reward("jobs_reward").createAdvertise().setListener(new RewardAdBridgeListener(7));
        advertise.load();
        assertTrue(settle(() -> game.received.contains(BridgeConstants.AD_LOADED + "@7"), 20_000));
        assertTrue(advertise.show(null));
        // The close is awaited before the click is imitated. AD_CLICKED is then checked with no
        // wait, so the test relies on the click reaching the game within the same call.
        assertTrue(settle(() -> game.received.contains(BridgeConstants.AD_CLOSED + "@7"), 20_000));
        clickShownAd(advertise);
        assertTrue(game.received.contains(BridgeConstants.AD_CLICKED + "@7"));
        // indexOf returns -1 for a missing entry. So the check below needs the reward to be
        // present and recorded before the close.
        int rewarded = game.received.indexOf(BridgeConstants.AD_REWARDED + "@7");
        assertTrue(game.received.indexOf(BridgeConstants.AD_DISPLAYED + "@7") >= 0);
        assertTrue(rewarded >= 0 && rewarded < game.received.indexOf(BridgeConstants.AD_CLOSED + "@7"));
    }

    @Test
    public void reward_closedLetsTheNextLoadRun() throws Exception {
        // Seeding first registers its own provider under "". The put below must come after seed so
        // that this provider replaces it.
        SeededAdConfig.seed("jobs_reward_again", "bigo_reward", 1.0);
        android.app.BigoAdProvider bigo = new android.app.BigoAdProvider(activity.get().getApplication());
        android.app.InitParams params = new android.app.InitParams();
        // The extras carry the network's app id under the "" key, the same form seed uses.
        params.extras = new org.json.JSONObject().put("", "bigo_app");
        bigo.setConfig(params);
        android.app.AdManager2.slotRegistry.put("", bigo);   // a network whose close comes without a dismiss event
        Game game = new Game();
        Bridge.INSTANCE.add(game);
        // Slot 8 keeps this test's answers apart from slot 7's in the shared Bridge.
        RewardAdvertise advertise = new AdFormat.Reward("jobs_reward_again").createAdvertise().setListener(new RewardAdBridgeListener(8));
        advertise.load();
        assertTrue(settle(() -> game.received.contains(BridgeConstants.AD_LOADED + "@8"), 20_000));
        assertTrue(advertise.show(null));
        assertTrue(settle(() -> game.received.contains(BridgeConstants.AD_CLOSED + "@8"), 20_000));
        // The second load is only expected to run because the close has ended the show.
        advertise.load();   // closed: no longer on show, the load runs
        // Exactly two AD_LOADED@8 entries must appear, one for each load.
        assertTrue(settle(() -> game.received.stream().filter((BridgeConstants.AD_LOADED + "@8")::equals).count() == 2, 20_000));
    }

    @Test
    public void splash_loadToShowLoadsThenShows() throws Exception {
        SeededAdConfig.seed("jobs_splash", "splash_unit_1.2", 1.2);
        SplashAdvertise advertise = new AdFormat.Splash("jobs_splash").createAdvertise().setListener(heard);
        // A single loadToShow call on the activity must produce both the load and the show events.
        advertise.loadToShow(activity.get(), null);
        assertTrue(hears("loaded"));
        assertTrue(hears("shown"));
        clickShownAd(advertise);
        assertTrue(hears("clicked"));
        assertTrue(hears("closed"));
    }

    @Test
    public void native_showsInTheContainerAndReportsClick() throws Exception {
        SeededAdConfig.seed("jobs_native", "native_unit_0.8", 0.8);
        // This platform layout contains a view with id android.R.id.title, which the findViewById
        // below depends on.
        AdvertiseSdk.INSTANCE.registerNativeLayout(android.R.layout.browser_link_context_header); // a layout with a title
        NativeAdvertise advertise = new AdFormat.Native("jobs_native").createAdvertise().setListener(heard);
        FrameLayout container = new FrameLayout(activity.get());
        // The -1 values mean MATCH_PARENT, so the container fills the activity's content area.
        activity.get().addContentView(container, new FrameLayout.LayoutParams(-1, -1));
        advertise.load();
        assertTrue(hears("loaded"));
        assertTrue(advertise.show(container, null));
        assertTrue(hears("shown"));
        TextView title = container.findViewById(android.R.id.title);
        // The ad's title text includes its unit id, which proves the ad's data was bound into this
        // layout.
        assertTrue(title.getText().toString().contains("native_unit_0.8")); // the ad's title, bound into the layout
        // The click goes through the real title view, not through the manager's listeners.
        title.performClick();
        assertTrue(hears("clicked"));
        advertise.release();
    }

    @Test
    public void loadToShow_cancelOfTheLoadingDialogDropsTheShow() throws Exception {
        // No config is seeded for "jobs_cancel", so no ad ever becomes ready and only the dialog
        // path runs.
        InterstitialAdvertise advertise = new AdFormat.Interstitial("jobs_cancel").createAdvertise().setListener(heard);
        advertise.loadToShow(activity.get(), null);
        // the loader reports that no ad is ready yet: the loading dialog comes up
        for (AdListener2 listener : advertise.getAdManager().listeners) {
            listener.onLoadComplete(false);
        }
        // The dialog is taken as the latest dialog shown and cast to LoadingDialog.
        LoadingDialog dialog = (LoadingDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.cancel(); // the user gives up waiting: 804 is reported and the pending show dropped
        assertFalse(dialog.isShowing());
        // This is a negative check: no "shown" may arrive within 2000 ms after the cancel.
        assertFalse(settle(() -> heard.events.contains("shown"), 2_000));
    }
}
