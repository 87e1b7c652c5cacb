/*
 * Robolectric tests that drive AdLane the way the game does, through Do and Is with a slot number
 * and an optional JSON value, and watch what comes back over the Bridge. setUp starts
 * StandInServer on the port taken from ConfigSettings' HOST and seeds the config for slot 1's
 * unit. It then builds MainActivity, registers a recording Game lane with Bridge and creates the
 * AdLane on that activity. tearDown destroys the lane before the activity. Answers to the game are
 * recorded as "key@slot" strings and awaited with settle, because loads and shows complete
 * asynchronously.
 */
package com.android.content.advertise.bridge;

import static android.content.BasementTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.android.content.advertise.SeededAdConfig;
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

import standin.StandInServer;

/** The ad jobs the game asks of AdLane for a slot named in the settings file ("${slot}_" = its ad unit). */
@RunWith(RobolectricTestRunner.class)
public class AdLaneJobsTest {
    /**
     * Slot 1 has a "1_" entry in the settings file. Slot 99 has none, so it exercises the
     * unconfigured path.
     */
    private static final int SLOT = 1;
    private static final int UNCONFIGURED_SLOT = 99;
    /**
     * The layout JSON given to a show, which places the banner at x 0 and y 0.
     */
    private static final String LAYOUT = "{\"x\":0,\"y\":0}";

    /** The game's side of the bridge: keeps what the Java side sends. */
    static final class Game extends UnityLane {
        /**
         * A CopyOnWriteArrayList lets on add entries while the test thread reads the list through
         * settle.
         */
        final List<String> received = new CopyOnWriteArrayList<>();

        @Override
        public void on(String key, int slot, String value) {
            // The value is dropped, because the tests only check which key reached which slot.
            received.add(key + "@" + slot);
        }
    }

    private ActivityController<MainActivity> activity;
    private AdLane lane;
    private Game game;

    @Before
    public void setUp() throws Exception {
        // HOST must have the form "name:port". For example, "name:8080" splits into two parts and
        // index 1 yields 8080 as the server's port.
        StandInServer.start(Integer.parseInt(ConfigSettings.INSTANCE.getHOST().split(":")[1]));
        // slot 1's ad unit ("1_" in the settings file) with its config as the ad core keeps it once fetched
        SeededAdConfig.seed(ConfigSettings.INSTANCE.optString("1_"), "banner_unit_1.5", 1.5);
        activity = Robolectric.buildActivity(MainActivity.class).setup();
        game = new Game();
        Bridge.INSTANCE.add(game);
        lane = new AdLane();
        lane.onCreate(activity.get());
    }

    @After
    public void tearDown() {
        // The lane is destroyed while its activity still exists, then the activity is taken
        // through pause, stop and destroy.
        lane.onDestroy(activity.get());
        activity.pause().stop().destroy();
    }

    private boolean gameReceives(String key, int slot) throws InterruptedException {
        // settle polls for up to 20 000 ms and returns false if the "key@slot" entry never
        // appears.
        return settle(() -> game.received.contains(key + "@" + slot), 20_000);
    }

    private void loadAd() throws InterruptedException {
        lane.Do(BridgeConstants.LOAD_AD, SLOT, false, null);
        // Every show test starts from this helper, so a failed load stops the test here instead of
        // at the show.
        assertTrue(gameReceives(BridgeConstants.AD_LOADED, SLOT));
    }

    @Test
    public void loadAd_gameReceivesAdLoaded_andTheCacheAnswersTrue() throws Exception {
        // Both cache checks are false before any load, because seed emptied the format's cache.
        // The true answers after loadAd therefore come from this load alone.
        assertFalse(lane.Is(BridgeConstants.HAS_AD_CACHE, SLOT, null));
        assertFalse(lane.Is(BridgeConstants.HAS_AD_CACHE_FOR_FREQUENTLY, SLOT, null));
        loadAd();
        assertTrue(lane.Is(BridgeConstants.HAS_AD_CACHE, SLOT, null));
        assertTrue(lane.Is(BridgeConstants.HAS_AD_CACHE_FOR_FREQUENTLY, SLOT, null));
    }

    @Test
    public void showAd_showsTheBannerInTheLayoutBuiltFromTheJson_andVisibleBannerHidesAndShowsIt() throws Exception {
        loadAd();
        // SHOW_AD goes through Is, so its boolean answer tells whether the show was accepted for
        // the given layout.
        assertTrue(lane.Is(BridgeConstants.SHOW_AD, SLOT, LAYOUT));
        assertTrue(gameReceives(BridgeConstants.AD_DISPLAYED, SLOT));
        // At least one child view in the banner layout shows the banner was actually attached, not
        // just reported.
        assertTrue(lane.getBannerHost$advertise_release().bannerLayout.getChildCount() > 0);
        // The boolean argument of VISIBLE_BANNER picks visibility: false gives INVISIBLE, not
        // GONE, and true gives VISIBLE again.
        lane.Do(BridgeConstants.VISIBLE_BANNER, SLOT, false, null);
        assertEquals(View.INVISIBLE, lane.getBannerHost$advertise_release().bannerLayout.getVisibility());
        lane.Do(BridgeConstants.VISIBLE_BANNER, SLOT, true, null);
        assertEquals(View.VISIBLE, lane.getBannerHost$advertise_release().bannerLayout.getVisibility());
    }

    @Test
    public void load2ShowAd_loadsThenShows() throws Exception {
        // A single call with the layout must both load and show, so both answers are awaited
        // without a separate SHOW_AD.
        lane.Do(BridgeConstants.LOAD2SHOW_AD, SLOT, false, LAYOUT);
        assertTrue(gameReceives(BridgeConstants.AD_LOADED, SLOT));
        assertTrue(gameReceives(BridgeConstants.AD_DISPLAYED, SLOT));
        assertTrue(lane.getBannerHost$advertise_release().bannerLayout.getChildCount() > 0);
    }

    @Test
    public void adPageShowAndClick_writeTheirEventsWithoutAnswer() throws Exception {
        lane.Do(BridgeConstants.AD_PAGE_SHOW, SLOT, false, "{\"page\":\"level\"}");
        lane.Do(BridgeConstants.AD_PAGE_CLICK, SLOT, false, "{\"page\":\"level\"}");
        // Idling the main looper runs any posted work before the list is checked, so an empty list
        // means nothing was sent.
        shadowOf(Looper.getMainLooper()).idle();
        // the page events are written as analytics events (hidden keys): the game hears nothing of them
        assertTrue(game.received.isEmpty());
    }

    @Test
    public void destroyAd_releasesTheAd() throws Exception {
        lane.Do(BridgeConstants.LOAD_AD, SLOT, false, null);
        lane.Do(BridgeConstants.DESTROY_AD, SLOT, false, null);
        // This is a negative check, so settle is expected to return false after the full 3000 ms
        // without an AD_LOADED answer.
        assertFalse(settle(() -> game.received.contains(BridgeConstants.AD_LOADED + "@" + SLOT), 3_000));
    }

    @Test
    public void slotWithoutSettings_answersFalseAndNothing() throws Exception {
        // With no settings entry for slot 99, cache and show both answer false.
        assertFalse(lane.Is(BridgeConstants.HAS_AD_CACHE, UNCONFIGURED_SLOT, null));
        assertFalse(lane.Is(BridgeConstants.SHOW_AD, UNCONFIGURED_SLOT, LAYOUT));
        lane.Do(BridgeConstants.LOAD_AD, UNCONFIGURED_SLOT, false, null);
        // A load for slot 99 must send nothing to the game within 1000 ms.
        assertFalse(settle(() -> !game.received.isEmpty(), 1_000));
        // A key AdLane does not handle answers null rather than false.
        assertNull(lane.Is("NOT_AN_AD_REQUEST", SLOT, null));
    }
}
