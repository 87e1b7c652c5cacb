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

/** Issue 5: the A/B config fetch from the stand-in server and GameBridgeHandler's jobs through UtilLane. */
@RunWith(RobolectricTestRunner.class)
public class AbTestJobsTest {
    private ActivityController<MainActivity> controller;
    private final List<String> results = new ArrayList<>();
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
        // the A/B config fetched at start (or by an earlier test of this run)
        assertTrue(AppRun.waitFor(() -> Boolean.TRUE.equals(Bridge.INSTANCE.Is("HAS_GOT_SERVER_TIMESTAMP", 0, "")), 100, 15000));
        BasementManager.INSTANCE.addAbListener(listener);
        AppRun.takePrinted();
    }

    @After
    public void finish() {
        BasementManager.INSTANCE.removeAbListener(listener);
        controller.pause().stop().destroy();
    }

    /** The app's forced refresh (as on an attribution change), waited for until the listeners are told. */
    private void refresh() throws Exception {
        int before = results.size();
        AbTestManager.INSTANCE.refresh(true);
        assertTrue(AppRun.waitFor(() -> results.size() > before && results.get(results.size() - 1).equals("success"), 100, 15000));
    }




    @Test
    public void settingsFileValuesAnswerTheGame() throws Exception {
        JSONObject settings = new JSONObject(Bridge.INSTANCE.get_string("GET_JSON_FILE_VALUES", 0, ""));
        assertEquals("127.0.0.1:18573", settings.getString("host"));
        // a raw file by name: JsonResourceLoader reads with a hidden (empty) charset name, so no file is read
        assertNull(Bridge.INSTANCE.get_string("GET_JSON_FILE_VALUES", 0, "puzzleswp"));
        assertEquals("127.0.0.1:18573", Bridge.INSTANCE.get_string("GET_JSON_FILE_STRING_VALUE", 0, "host"));
        assertEquals(1, (int) Bridge.INSTANCE.get_int("GET_JSON_FILE_INT_VALUE", 0, "productId"));
        assertTrue(Bridge.INSTANCE.Is("JSON_FILE_BOOL_VALUE", 0, "productId"));
        assertEquals("1", Bridge.INSTANCE.get_string("GET_APP_ID", 0, ""));
        assertEquals("{}", Bridge.INSTANCE.get_string("GET_ALL_TEST_VALUES", 0, ""));
    }

    @Test
    public void setLoggableSwitchesLogging() {
        assertTrue(Bridge.INSTANCE.Is("LOGGABLE", 0, ""));
        Bridge.INSTANCE.set("SET_LOGGABLE", 0, false, "", null);
        assertFalse(Bridge.INSTANCE.Is("LOGGABLE", 0, ""));
        Bridge.INSTANCE.set("SET_LOGGABLE", 0, true, "", null);
        assertTrue(Bridge.INSTANCE.Is("LOGGABLE", 0, ""));
    }



}
