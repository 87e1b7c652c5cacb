/*
 * Robolectric tests of TrackLane through Bridge. They cover LOG_EVENT rows being stored and later
 * uploaded to AnalyticsHandler, events without the "" name key being dropped, and
 * LOG_FIREBASE_EVENT reaching FirebaseAnalytics. Any other set key is expected to show up in the
 * attribution tracker's debug log. Before each test, start boots the app through
 * BasementTestSupport and makes sure a TrackLane is registered.
 */
package com.android.content.bridge;

import static android.content.BasementTestSupport.boot;
import static android.content.BasementTestSupport.ensureLane;
import static android.content.BasementTestSupport.settle;
import static android.content.BasementTestSupport.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BasementTestSupport;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.unitybridge.Bridge;
import com.unitybridge.BridgeConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;

import standin.AnalyticsHandler;

/** TrackLane's jobs through the Bridge: analytics events stored and uploaded, Firebase and attribution events. */
@RunWith(RobolectricTestRunner.class)
public class TrackLaneJobsTest {
    private Application app;

    @Before
    public void start() {
        // The booted Application is kept so the Firebase test can get its FirebaseAnalytics
        // instance.
        app = boot();
        ensureLane(new TrackLane());
    }

    @Test
    public void logEventIsStoredThenUploadedToTheServer() {
        // quiet gives the baseline count, and the settle below waits until stored() has grown by
        // at least two rows.
        int before = BasementTestSupport.quiet();
        // The "" key carries the event name, and the other fields travel as the event's
        // parameters.
        Bridge.INSTANCE.Do(BridgeConstants.LOG_EVENT, 512, false, "{\"\":\"level_up\",\"level_score\":7}");
        Bridge.INSTANCE.Do(BridgeConstants.LOG_EVENT, 513, false, "{\"\":\"level_end\",\"level_time\":30}");
        assertTrue(settle(() -> stored() >= before + 2));

        // Advancing the main looper's clock by 11 s lets the scheduled upload run. The test then
        // waits until waiting() reads zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(settle(() -> BasementTestSupport.waiting() == 0));
        List<String> bodies = AnalyticsHandler.received();
        // The uploaded bodies hold the numbers as strings, so 7 arrives as "7" and 30 as "30".
        assertTrue(bodies.stream().anyMatch(b -> b.contains("\"level_score\":\"7\"")));
        assertTrue(bodies.stream().anyMatch(b -> b.contains("\"level_time\":\"30\"")));
    }

    @Test
    public void logEventWithoutTheEventNameIsDropped() {
        int before = stored();
        // The first event has no "" name key. The second has a name but is also expected to store
        // nothing, so both must leave the count unchanged.
        Bridge.INSTANCE.Do(BridgeConstants.LOG_EVENT, 512, false, "{\"level_score\":1}");
        Bridge.INSTANCE.Do(BridgeConstants.LOG_EVENT, 514, false, "{\"\":\"other\"}");
        // A fixed 300 ms pause is used because the absence of a row cannot be awaited with settle.
        BasementTestSupport.pause(300);
        assertEquals(before, stored());
    }

    @Test
    public void firebaseEventReachesFirebaseAnalytics() {
        // set passes the event name and its parameters as JSON, which must turn into a Firebase
        // event.
        Bridge.INSTANCE.set(BridgeConstants.LOG_FIREBASE_EVENT, 0, false, "level_start", "{\"level\":3,\"mode\":\"easy\"}");
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(app);
        List<String> names = analytics.getLoggedNames();
        // The newest logged name is checked, and its parameter Bundle is read at the same index.
        assertEquals("level_start", names.get(names.size() - 1));
        Bundle params = analytics.getLoggedParams().get(names.size() - 1);
        // JSON numbers stay ints in the Bundle, and JSON strings stay strings.
        assertEquals(3, params.getInt("level"));
        assertEquals("easy", params.getString("mode"));
    }

    @Test
    public void otherSetKeyReachesTheAttributeTracker() {
        ShadowLog.clear();
        try {
            // The error is caught so that the debug log entries written before it can still be
            // checked.
            Bridge.INSTANCE.set("LOG_AF_EVENT", 0, false, "af_level_up", "{\"af_level\":4}");
        } catch (NoClassDefFoundError e) {
            // the served AppsFlyer SDK reaches for its optional licence-check module (com.appsflyer.lvl), absent here
        }
        // The name and the parameters in key=value form must both appear in DEBUG log messages.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.type == Log.DEBUG && l.msg.contains("af_level_up")));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.type == Log.DEBUG && l.msg.contains("af_level=4")));
    }
}
