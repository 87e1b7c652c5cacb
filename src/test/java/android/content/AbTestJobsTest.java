/*
 * Runs MainActivity against StandInServer and checks the A/B config flow end to end: the fetch at
 * start, forced refreshes through AbTestManager, the values the game reads through Bridge, and
 * retries on SSL failure, on HTTP 404 and on an unreachable server. AppRun starts the server and
 * the System.out capture once per class. Each test builds the activity, waits for the server
 * timestamp, adds an AbListener that appends "success" or "failed <code>" to results, and clears
 * printed output, so assertions see only the test's own messages to the game. The managers are
 * shared by the whole process, so tests restore whatever they change.
 */
package android.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.content.BasementManager;
import com.android.content.listener.AbListener;
import com.fenvidor.puzzle.swp.MainActivity;
import com.unitybridge.Bridge;
import com.unitybridge.ILane;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import standin.AbConfigHandler;
import standin.StandInServer;

/** The A/B config fetch from the stand-in server and GameBridgeHandler's jobs through UtilLane. */
@RunWith(RobolectricTestRunner.class)
public class AbTestJobsTest {
    private ActivityController<MainActivity> controller;
    private final List<String> results = new ArrayList<>();
    /**
     * Records the outcomes in order. Tests compare against its size before a refresh to tell that
     * a new answer arrived.
     */
    private final AbListener listener = new AbListener() {
        @Override
        public void onSuccess() {
            results.add("success");
        }

        @Override
        public void onFailed(String code, String message) {
            results.add("failed " + code);
        }
    };

    @BeforeClass
    public static void startServer() throws Exception {
        AppRun.start();
    }

    @AfterClass
    public static void stopServer() {
        AppRun.stop();
    }

    @Before
    public void boot() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // the A/B config fetched at start, or by an earlier test of this run; an earlier one may have started the app
        // while no server was up, and network and attribution changes refresh it
        if (!Boolean.TRUE.equals(Bridge.INSTANCE.Is("HAS_GOT_SERVER_TIMESTAMP", 0, ""))) AbTestManager.INSTANCE.refresh(true);
        // Boot blocks until the timestamp flag is set, for up to 15 s of looper and real time, so
        // every test starts from a fetched config.
        assertTrue(AppRun.waitFor(() -> Boolean.TRUE.equals(Bridge.INSTANCE.Is("HAS_GOT_SERVER_TIMESTAMP", 0, "")), 100, 15000));
        // The listener is added only after the start fetch has finished, so results holds nothing
        // but answers to refreshes that the test itself triggers.
        BasementManager.INSTANCE.addAbListener(listener);
        // Discards whatever was printed during boot.
        AppRun.takePrinted();
    }

    @After
    public void finish() {
        BasementManager.INSTANCE.removeAbListener(listener);
        // Pauses, stops and destroys the activity, so the next test's boot builds a fresh one.
        controller.pause().stop().destroy();
    }

    /** The app's forced refresh (as on an attribution change), waited for until the listeners are told. */
    private void refresh() throws Exception {
        // Counts the answers, refreshes, then waits until at least one new answer has arrived and
        // the latest is "success". A failure followed by a successful retry also satisfies the
        // wait.
        int before = results.size();
        AbTestManager.INSTANCE.refresh(true);
        assertTrue(AppRun.waitFor(() -> results.size() > before && results.get(results.size() - 1).equals("success"), 100, 15000));
    }

    @Test
    public void startFetchGivesTheRemoteValuesToTheGame() {
        // The server puts this device in group 1 or 2, and every expected value is chosen by
        // group. For example, group 2 expects level_count 12, show_hint false and hint_price 2.5,
        // with the string form matching the float.
        int group = Bridge.INSTANCE.get_int("GET_REMOTE_AB_ID", 0, "");
        assertTrue(group == 1 || group == 2);
        assertEquals(group == 1 ? 10 : 12, (int) Bridge.INSTANCE.get_int("GET_REMOTE_INT_VALUE", 0, "level_count"));
        assertEquals(group == 1, Bridge.INSTANCE.Is("REMOTE_BOOL_VALUE", 0, "show_hint"));
        assertEquals(group == 1 ? 1.5f : 2.5f, Bridge.INSTANCE.get_float("GET_REMOTE_FLOAT_VALUE", 0, "hint_price"), 0f);
        assertEquals(group == 1 ? "1.5" : "2.5", Bridge.INSTANCE.get_string("GET_REMOTE_STRING_VALUE", 0, "hint_price"));
        assertEquals("US", Bridge.INSTANCE.get_string("GET_REMOTE_COUNTRY_CODE", 0, ""));
        long serverTime = Bridge.INSTANCE.get_long("GET_REMOTE_TIMESTAMP", 0, "");
        assertTrue(Math.abs(serverTime - System.currentTimeMillis()) < 60_000);
    }

    @Test
    public void successfulFetchTellsTheGame() throws Exception {
        refresh();
        String printed = AppRun.takePrinted();
        assertTrue(printed, printed.contains("UnityBridge.SUC_GET_REMOTE_CONFIG(0,)"));
        assertTrue(printed, printed.contains("UnityBridge.SUC_UPDATE_SERVER_TIMESTAMP(0,"));
    }

    @Test
    public void successBeforeTheGameLaneIsQueuedUntilInitGame() throws Exception {
        ILane game = Bridge.game;
        // With no game lane the success messages have nowhere to go. The test checks that they are
        // held back and then sent when the game calls INIT_GAME. The finally block restores the
        // lane even if refresh fails, so later tests still print.
        Bridge.game = null;
        try {
            refresh();
        } finally {
            Bridge.game = game;
        }
        assertFalse(AppRun.takePrinted().contains("SUC_GET_REMOTE_CONFIG"));
        Bridge.INSTANCE.Do("INIT_GAME", 0, false, "");
        String printed = AppRun.takePrinted();
        assertTrue(printed, printed.contains("UnityBridge.SUC_GET_REMOTE_CONFIG(0,)"));
        assertTrue(printed, printed.contains("UnityBridge.SUC_UPDATE_SERVER_TIMESTAMP(0,"));
    }

    @Test
    public void settingsFileValuesAnswerTheGame() throws Exception {
        JSONObject settings = new JSONObject(Bridge.INSTANCE.get_string("GET_JSON_FILE_VALUES", 0, ""));
        assertEquals("127.0.0.1:18573", settings.getString("host"));
        // a raw file by name: JsonResourceLoader reads with a hidden (empty) charset name, so no file is read
        assertNull(Bridge.INSTANCE.get_string("GET_JSON_FILE_VALUES", 0, "puzzleswp"));
        assertEquals("127.0.0.1:18573", Bridge.INSTANCE.get_string("GET_JSON_FILE_STRING_VALUE", 0, "host"));
        // productId reads as 1 through the int lookup and as true through the bool lookup.
        assertEquals(1, (int) Bridge.INSTANCE.get_int("GET_JSON_FILE_INT_VALUE", 0, "productId"));
        assertTrue(Bridge.INSTANCE.Is("JSON_FILE_BOOL_VALUE", 0, "productId"));
        assertEquals("1", Bridge.INSTANCE.get_string("GET_APP_ID", 0, ""));
        assertEquals("{}", Bridge.INSTANCE.get_string("GET_ALL_TEST_VALUES", 0, ""));
    }

    @Test
    public void setLoggableSwitchesLogging() {
        assertTrue(Bridge.INSTANCE.Is("LOGGABLE", 0, ""));
        // Switches logging off and back on, leaving it on for the tests that follow.
        Bridge.INSTANCE.set("SET_LOGGABLE", 0, false, "", null);
        assertFalse(Bridge.INSTANCE.Is("LOGGABLE", 0, ""));
        Bridge.INSTANCE.set("SET_LOGGABLE", 0, true, "", null);
        assertTrue(Bridge.INSTANCE.Is("LOGGABLE", 0, ""));
    }

    @Test
    public void unchangedETagKeepsTheConfigAndANewOneReplacesIt() throws Exception {
        int group = Bridge.INSTANCE.get_int("GET_REMOTE_AB_ID", 0, "");
        int before = Bridge.INSTANCE.get_int("GET_REMOTE_INT_VALUE", 0, "level_count");
        refresh();
        String printed = AppRun.takePrinted();
        // The second fetch carries the ETag from the first, so the printed request never shows a
        // null If-None-Match, and the unchanged config keeps level_count.
        assertFalse(printed, printed.contains("If-None-Match=null"));
        assertEquals(before, (int) Bridge.INSTANCE.get_int("GET_REMOTE_INT_VALUE", 0, "level_count"));

        JSONObject values = new JSONObject().put("level_count", "30").put("show_hint", "true").put("hint_price", "4");
        JSONObject original = new JSONObject().put("level_count", String.valueOf(before))
                .put("show_hint", String.valueOf(group == 1)).put("hint_price", group == 1 ? "1.5" : "2.5");
        // Changes the server's values for this device's group, so the next fetch answers different
        // content and level_count becomes 30. original rebuilds the group's starting values for
        // the restore.
        AbConfigHandler.setGroupValues(String.valueOf(group), values);
        try {
            refresh();
            assertEquals(30, (int) Bridge.INSTANCE.get_int("GET_REMOTE_INT_VALUE", 0, "level_count"));
            assertNotEquals(before, 30);
        } finally {
            // Restores the group's values and refreshes again, so later tests read the original
            // config.
            AbConfigHandler.setGroupValues(String.valueOf(group), original);
            refresh();
        }
    }

    @Test
    public void sslFailureSwitchesToPlainHttpOnce() throws Exception {
        // results is empty before this refresh, because the listener is added after boot. Two
        // entries therefore mean exactly one failed try and one retry.
        refresh();
        // https to the stand-in fails the handshake: the listeners hear it, the retry goes over http and succeeds
        assertEquals(2, results.size());
        assertEquals("failed 10001", results.get(0));
        String printed = AppRun.takePrinted();
        // Counts how many POSTs to the A/B endpoint the server printed. split with limit -1 keeps
        // trailing pieces, so the number of pieces minus one is the number of matches. Exactly one
        // means only the plain-HTTP retry reached the server.
        assertEquals(printed, 1, printed.split("\\[server\\] POST /service_aps/ab_test/get_info", -1).length - 1);
    }

    @Test
    public void notFoundRetriesAtOnceOnTheTestHost() throws Exception {
        // Makes the server answer the next request with status 404.
        AbConfigHandler.nextStatus = 404;
        AbTestManager.INSTANCE.refresh(true);
        // https fails, http is answered 404: the retry goes at once (no 30 s back-off) to the test host, none here
        assertTrue(AppRun.waitFor(() -> results.size() >= 3, 20, 5000));
        // Index 1 holds the 404, because index 0 is the SSL failure.
        assertEquals("failed 404", results.get(1));
        // Ends on a refresh that waits for a success answer.
        refresh();
    }

    @Test
    public void unreachableServerBacksOffAtMostTwice() throws Exception {
        // With the server stopped every try fails. The finally block restarts it through AppRun,
        // which does not wrap System.out again because out is still set.
        StandInServer.stop();
        try {
            AbTestManager.INSTANCE.refresh(true);
            // three failures: the first try and two retries after 30 s and 60 s, then no more
            assertTrue(AppRun.waitFor(() -> results.size() >= 3, 1000, 20000));
            // Steps of 10 s over about 3 s of real time make 150 turns, about 1500 s of looper
            // clock. No fourth answer in that span shows that no further retry is scheduled.
            assertFalse(AppRun.waitFor(() -> results.size() > 3, 10_000, 3000));
            assertEquals(3, results.size());
            for (String result : results) assertEquals("failed 10001", result);
        } finally {
            AppRun.start();
        }
    }
}
