/*
 * Robolectric tests of UtilLane's answers through Bridge. They cover logging at each level, the
 * home-page event, app and device facts, network state, and the HTTP header, body and signing
 * helpers. They also cover intents started by open keys and sp-to-px scaling. start boots the app,
 * makes sure a UtilLane is registered and points AppContextHolder at this test's Application, so
 * started activities are recorded on its ShadowApplication.
 */
package com.android.content.bridge;

import static android.content.BasementTestSupport.boot;
import static android.content.BasementTestSupport.ensureLane;
import static android.content.BasementTestSupport.quiet;
import static android.content.BasementTestSupport.settle;
import static android.content.BasementTestSupport.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.AppContextHolder;
import android.content.DisplayUtils;
import android.content.Intent;
import android.content.res.Resources;
import android.util.Log;

import com.unitybridge.Bridge;
import com.unitybridge.BridgeConstants;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.lang.reflect.Field;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

/** UtilLane's jobs through the Bridge. */
@RunWith(RobolectricTestRunner.class)
public class UtilLaneJobsTest {
    private Application app;
    private ShadowApplication shadowApp;

    @Before
    public void start() {
        app = boot();
        ensureLane(new UtilLane());
        // one application per process, as on a device: Robolectric makes a new one (and a new Instrumentation that
        // records the started activities) for each test, while the SDK started once with the first one
        AppContextHolder.INSTANCE.init(app);
        // Taken after AppContextHolder is set, so it records the activities that the lane starts
        // through that application.
        shadowApp = shadowOf(app);
    }

    @Test
    public void printlnLogsAtEachLevel() {
        ShadowLog.clear();
        int[] levels = {Log.VERBOSE, Log.DEBUG, Log.INFO, Log.WARN, Log.ERROR, 42};
        for (int level : levels) Bridge.INSTANCE.Do(BridgeConstants.PRINTLN_STRING, level, false, "line" + level);
        for (int level : levels) {
            int expected = level == 42 ? Log.DEBUG : level;
            // Each line must carry BRIDGE_TAG and end with a space followed by the text that was
            // sent.
            assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.type == expected
                    && l.msg.contains(BridgeConstants.BRIDGE_TAG) && l.msg.endsWith(" line" + level)));
        }
    }

    @Test
    public void enterGameWritesTheHomePageEvent() {
        // quiet gives the baseline count, and exactly one new row must follow ENTER_GAME.
        int before = quiet();
        Bridge.INSTANCE.Do(BridgeConstants.ENTER_GAME, 0, false, "");
        assertTrue(settle(() -> stored() == before + 1));
    }

    @Test
    public void appAndDeviceFactsAreAnswered() {
        String pkg = app.getPackageName();
        // The app's own package counts as installed, while an unknown package does not.
        assertTrue(Bridge.INSTANCE.Is(BridgeConstants.IS_BUNDLE_EXISTED, 0, pkg));
        assertFalse(Bridge.INSTANCE.Is(BridgeConstants.IS_BUNDLE_EXISTED, 0, "no.such.app"));
        // A fresh install is not an upgrade, and it answers 0 installed days below.
        assertFalse(Bridge.INSTANCE.Is(BridgeConstants.IS_UPGRADE, 0, ""));
        assertNotNull(Bridge.INSTANCE.get_int(BridgeConstants.GET_VERSION_CODE, 0, ""));
        assertNotNull(Bridge.INSTANCE.get_string(BridgeConstants.GET_VERSION_NAME, 0, ""));
        assertNotNull(Bridge.INSTANCE.get_string(BridgeConstants.GET_APP_TITLE, 0, ""));
        assertEquals(pkg, Bridge.INSTANCE.get_string(BridgeConstants.GET_BUNDLE_NAME, 0, ""));
        assertEquals(Integer.valueOf(0), Bridge.INSTANCE.get_int(BridgeConstants.GET_INSTALLED_DAYS, 0, ""));
        // Language and country come from the test device's default en-US locale.
        assertEquals("en", Bridge.INSTANCE.get_string(BridgeConstants.GET_LANG_CODE, 0, ""));
        assertEquals("US", Bridge.INSTANCE.get_string(BridgeConstants.GET_COUNTRY_CODE, 0, ""));
        // The test display has no notch, so its height is 0.
        assertEquals(Integer.valueOf(0), Bridge.INSTANCE.get_int(BridgeConstants.GET_NOTCH_HEIGHT_PX, 0, ""));
    }

    @Test
    public void networkStateIsAnswered() {
        // The shadowed network reports a connection, with no proxy and no VPN.
        assertTrue(Bridge.INSTANCE.Is(BridgeConstants.IS_NETWORK_CONNECTED, 0, ""));
        assertFalse(Bridge.INSTANCE.Is(BridgeConstants.IS_PROXY_NETWORK, 0, ""));
        assertFalse(Bridge.INSTANCE.Is(BridgeConstants.IS_VPN_NETWORK, 0, ""));
    }

    @Test
    public void httpHeaderBodyAndApiAnswers() throws Exception {
        String headers = Bridge.INSTANCE.get_string(BridgeConstants.GET_HTTP_HEADER, 0, "http://127.0.0.1/game/api");
        // The header text lists a sign line and a timestamp line.
        assertTrue(headers.contains("sign: ") && headers.contains("timestamp: "));
        // The JSON is form-encoded in key order: {"level":3,"name":"a b"} becomes
        // level=3&name=a+b, with the space turned into +.
        assertEquals("level=3&name=a+b", Bridge.INSTANCE.get_string(BridgeConstants.GET_HTTP_BODY, 0, "{\"level\":3,\"name\":\"a b\"}"));
        JSONObject v4 = new JSONObject(Bridge.INSTANCE.get_string(BridgeConstants.V4API, 0, "http://127.0.0.1/game/api"));
        // The V4 answer is JSON whose sign field is 64 characters long.
        assertEquals(64, v4.getString("sign").length());
        // An empty URL gets an empty answer, and V1 to V3 answer "" whatever they are given.
        assertEquals("", Bridge.INSTANCE.get_string(BridgeConstants.V4API, 0, ""));
        for (String old : new String[]{BridgeConstants.V1API, BridgeConstants.V2API, BridgeConstants.V3API}) {
            assertEquals("", Bridge.INSTANCE.get_string(old, 0, ""));
        }
    }

    private Intent opened(String key, String value) {
        // The record is cleared first, so getNextStartedActivity returns this call's intent and
        // not an earlier one.
        shadowApp.clearNextStartedActivities();
        assertTrue(Bridge.INSTANCE.open(key, value, 0));
        return shadowApp.getNextStartedActivity();
    }

    @Test
    public void linksMailStoreAndSettingsStartTheirIntent() {
        // Each link's intent carries exactly the URL it was given as its data.
        assertEquals("https://example.com/privacy", opened(BridgeConstants.OPEN_PRIVACY_LINK, "https://example.com/privacy").getDataString());
        assertEquals("https://example.com/terms", opened(BridgeConstants.OPEN_TERMS_LINK, "https://example.com/terms").getDataString());
        assertNotNull(opened(BridgeConstants.OPEN_MAIL_FEEDBACK, "help@example.com"));
        assertNotNull(opened(BridgeConstants.OPEN_MAIL, "help@example.com"));
        assertEquals("https://example.com/", opened(BridgeConstants.OPEN_WITH_BROWSER, "https://example.com/").getDataString());
        // the settings screen starts from the game activity (no new-task flag), as in the app
        Bridge.activity = Robolectric.buildActivity(Activity.class).create().get();
        try {
            assertNotNull(opened(BridgeConstants.GOTO_SETTINGS, ""));
        } finally {
            Bridge.activity = null;
        }

        shadowApp.clearNextStartedActivities();
        // These keys answer false when they have nothing to open: an empty store id or an app that
        // is not installed.
        assertFalse(Bridge.INSTANCE.open(BridgeConstants.GOTO_STORE_DETAILS, "", 0));
        assertFalse(Bridge.INSTANCE.open(BridgeConstants.OPEN_BUNDLE_APP, "no.such.app", 0));
        assertFalse(Bridge.INSTANCE.open(BridgeConstants.GOTO_STORE_RATING, "", 0));
    }

    @Test
    public void spToPxFollowsTheFontScale() throws Exception {
        // the metrics are read once a process: read them again at a user's larger font
        Field read = DisplayUtils.class.getDeclaredField("initialized");
        read.setAccessible(true);
        // The font scale is set before the flag is cleared, so the re-read picks up the scale of
        // 2.
        RuntimeEnvironment.setFontScale(2f);
        read.setBoolean(null, false);
        try {
            // Example: 10 sp at scale 2 and density d gives 20d pixels, which the int cast
            // truncates.
            assertEquals((int) (10 * 2 * Resources.getSystem().getDisplayMetrics().density), DisplayUtils.spToPx(10));
        } finally {
            // The scale is restored and the flag cleared again, so later tests read the metrics at
            // scale 1.
            RuntimeEnvironment.setFontScale(1f);
            read.setBoolean(null, false);
        }
    }
}
