/*
 * Starts the basement SDK through BasementTestSupport.boot before each test. It checks what
 * preInit sets up, the events that ResumeRecorder, SessionTracker and ScreenTracker store on
 * resume, and the upload rules of UploadScheduler against StandInServer. Counts come from
 * EntityStore: stored() counts every row and waiting() the rows still to upload, which drops to
 * zero once an upload is accepted. Tests take a baseline with quiet() while the app's own events
 * settle, then compare new counts against it.
 */
package android.content;

import static android.content.BasementTestSupport.boot;
import static android.content.BasementTestSupport.quiet;
import static android.content.BasementTestSupport.settle;
import static android.content.BasementTestSupport.stored;
import static android.content.BasementTestSupport.waiting;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.content.BasementManager;
import com.android.content.config.ConfigSettings;
import com.android.content.utils.blankj_util.listeners.UtilsActivityLifecycleImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.AnalyticsHandler;
import standin.StandInServer;

/** BasementManager's start, the automatic events, and the upload and resume rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class BasementJobsTest {
    private Activity activity;

    @Before
    public void start() {
        // boot() runs for every test and starts StandInServer each time, which brings the server
        // back after a test has stopped it.
        boot();
        // Only create(), not setup(): the activity serves as an argument to the lifecycle
        // callbacks.
        activity = Robolectric.buildActivity(Activity.class).create().get();
    }

    @Test
    public void preInitRunsWholeAndTheHandlersAnswer() {
        assertTrue(ConfigSettings.INSTANCE.getHOST().startsWith("127.0.0.1:"));
        assertTrue(HostConfig.INSTANCE.getAnalyticsUrl().endsWith("/analytics/upload"));
        assertTrue(ActivationTracker.getInstance().getLaunchCount() >= 1);
        assertEquals(0, BasementManager.INSTANCE.getActivateDay());
        assertFalse(BasementManager.INSTANCE.isUpdateUser());
        assertNotNull(BasementManager.INSTANCE.getAndroidId());
        assertTrue(settle(() -> BasementManager.INSTANCE.getNetworkEnable().getValue()));
        // the lifecycle callbacks hear the first application only (Robolectric makes one per test): call them as it would
        UtilsActivityLifecycleImpl.INSTANCE.onActivityStarted(activity);
        assertTrue(BasementManager.INSTANCE.isForeground().getValue());
        // Stopped again, so the foreground state does not carry into later tests.
        UtilsActivityLifecycleImpl.INSTANCE.onActivityStopped(activity);
    }

    @Test
    public void automaticEventsAreStored() {
        int before = quiet();
        new ResumeRecorder().onActivityResumed(activity);
        new SessionTracker().onActivityResumed(activity);
        new ScreenTracker().onActivityResumed(activity);
        // Each tracker stores one event on resume, so exactly three new rows are expected.
        assertTrue(settle(() -> stored() == before + 3));
    }

    @Test
    public void resumeWritesThe112EventAtMostHourly() {
        ResumeRecorder recorder = new ResumeRecorder();
        int before = quiet();
        recorder.onActivityResumed(activity);
        // The second resume falls within the same hour, so the recorder writes no second 112
        // event.
        recorder.onActivityResumed(activity);
        // Gives a second row the full 5 s to appear; the result is ignored and the exact count is
        // checked after.
        settle(() -> stored() > before + 1);
        assertEquals(before + 1, stored());
    }

    @Test
    public void uploadMarksOnlyTheEventsTheServerAccepted() throws Exception {
        // With the server down the upload cannot succeed, so the new event is still waiting after
        // a further second.
        StandInServer.stop();
        AnalyticsManager.INSTANCE.newSessionEvent("upload_rule").put("upload_rule_key", 5).commit();
        assertTrue(settle(() -> waiting() > 0));
        BasementTestSupport.pause(1000);
        assertTrue(waiting() > 0);

        // boot() restarts the server, and a HIGH priority schedule uploads at once. Rows leave the
        // waiting count only after the server has accepted the batch.
        boot();
        UploadScheduler.INSTANCE.scheduleWithPriority(Priority.HIGH);
        assertTrue(settle(() -> waiting() == 0));
        // queryItems(1000, true) lists the rows marked as uploaded. The event with key 5 must be
        // among them and in what the server received.
        List<TrackEvent2> sent = EntityStore.INSTANCE.dao().queryItems(1000, true);
        assertTrue(sent.stream().anyMatch(r -> r.getPayload().contains("\"upload_rule_key\":5")));
        assertTrue(AnalyticsHandler.received().stream().anyMatch(b -> b.contains("upload_rule_key")));
    }

    @Test
    public void eachStoredEventIsUploadedOnceWhenUploadsOverlap() {
        AnalyticsManager.INSTANCE.newSessionEvent("upload_once").put("upload_once_key", 1).commit();
        assertTrue(settle(() -> waiting() > 0));
        UploadScheduler.INSTANCE.scheduleWithPriority(Priority.HIGH);
        // the app's own events may be stored meanwhile: wait for this one to be marked uploaded
        assertTrue(settle(() -> EntityStore.INSTANCE.dao().queryItems(1000, true).stream()
                .anyMatch(r -> r.getPayload().contains("\"upload_once_key\":1"))));
        // an upload started after the overlapping ones have ended: a second copy of the batch has arrived before it
        AnalyticsManager.INSTANCE.newSessionEvent("upload_once").put("upload_once_key", 2).commit();
        assertTrue(settle(() -> AnalyticsHandler.received().stream().anyMatch(b -> b.contains("\"upload_once_key\":2"))));
        // Once the batch with key 2 has arrived, the batch with key 1 must have arrived exactly
        // once, even though the uploads overlapped.
        assertEquals(1, AnalyticsHandler.received().stream().filter(b -> b.contains("\"upload_once_key\":1")).count());
    }
}
