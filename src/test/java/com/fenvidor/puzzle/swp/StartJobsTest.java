/*
 * Runs the app under Robolectric and checks what MainActivity's start wires up and what bridge
 * calls do. Each test gets a freshly set-up MainActivity in start and tears it down in finish, so
 * Bridge's activity and game belong to this test. The tests act only through Bridge.INSTANCE.on or
 * Do with a call name, then idle the paused main looper so posted work and animations run. Results
 * are read from the decor view, the shadow log, started intents or captured System.out.
 */
package com.fenvidor.puzzle.swp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.unitybridge.Bridge;
import com.unitybridge.UnityLane;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.Arrays;

/** The app starts (MainApplication from the manifest, then MainActivity) and GameLane's jobs. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    /**
     * Kept so finish can take the activity through pause, stop and destroy; activity is the
     * instance that setup created.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void finish() {
        // Ends the activity in lifecycle order so no started MainActivity is left behind for the
        // next test.
        controller.pause().stop().destroy();
    }

    /**
     * Splash lookups and the removal listener both go through the window's decor view.
     */
    private ViewGroup decor() {
        return (ViewGroup) activity.getWindow().getDecorView();
    }

    @Test
    public void appStartJoinsTheBridgeAndShowsTheSplash() {
        assertTrue(activity.getApplication() instanceof MainApplication);
        assertSame(activity, Bridge.getActivity());
        assertTrue(Bridge.getGame() instanceof UnityLane);
        assertNotNull(activity.mUnityPlayer);
        assertSame(activity.mUnityPlayer, ((UnityLane) Bridge.getGame()).getUnityPlayer());
        assertNotNull(decor().findViewById(R.id.splash_logo));

        // A second launch while the first is alive finishes itself and leaves Bridge pointing at
        // the first activity; create() alone is enough to show this.
        MainActivity second = Robolectric.buildActivity(MainActivity.class).create().get();
        assertTrue(second.isFinishing());
        assertSame(activity, Bridge.getActivity());
    }

    /** Plays RemoveSplashView with the given length; answers the ms from the call until the overlay left. */
    private long removeSplash(int length) {
        // A one-slot array lets the anonymous listener write the removal time back. It stays 0 if
        // no child is removed, which would make the result negative.
        long[] removedAt = {0};
        decor().setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                // Any child removed from the decor counts, so the splash overlay is taken to be
                // the only removal during the idle.
                removedAt[0] = SystemClock.uptimeMillis();
            }
        });
        assertNotNull(decor().findViewById(R.id.splash_logo));
        // With the paused looper, uptimeMillis moves only as idleFor advances the clock, so the
        // difference is the fade time in that virtual clock.
        long calledAt = SystemClock.uptimeMillis();
        Bridge.INSTANCE.on("RemoveSplashView", length, "");
        // 1500 ms of looper time covers both fades checked here; a longer fade would leave the
        // logo in place and fail the assertNull.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(decor().findViewById(R.id.splash_logo));
        return removedAt[0] - calledAt;
    }

    @Test
    public void removeSplashViewWithLengthFadesTheOverlayOut() {
        long took = removeSplash(300);
        // The window from 300 up to (not including) 1100 ms tells the given length apart from the
        // two-stage fade, which takes at least 1100 ms.
        assertTrue(took >= 300 && took < 1100);
    }

    @Test
    public void removeSplashViewNegativeRunsTheTwoStageFade() {
        // A length of -1 selects the two-stage fade.
        assertTrue(removeSplash(-1) >= 1100);
    }

    @Test
    public void inAppRateRequestsAReviewWithoutThrowing() throws InterruptedException {
        ShadowLog.clear();
        Bridge.INSTANCE.on("AndroidInAppRate", 0, "");
        // Play is absent here: the request fails, and GameLane logs it
        for (int i = 0; i < 40 && ShadowLog.getLogsForTag("Review").isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals("request failed...", ShadowLog.getLogsForTag("Review").get(0).msg);
    }

    @Test
    public void requestNotificationPermissionAsksTheSystem() {
        // Do is called with false as its third argument. The request shows up as an activity
        // started for result, with the platform's permission-request action and POST_NOTIFICATIONS
        // as its only name.
        Bridge.INSTANCE.Do("RequestNotificationPermission", 0, false, "");
        // Idling runs the posted request before the shadow is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", asked.getAction());
        assertEquals(Arrays.asList("android.permission.POST_NOTIFICATIONS"),
                Arrays.asList(asked.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")));
    }

    @Test
    public void keyEventsReachTheUnityPlayer() {
        // System.out is swapped for a buffer because the Unity player reports keys by printing
        // lines. The finally block restores it even if an assertion inside the try fails.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            // dispatchKeyEvent must return true for both the down and the up event, showing both
            // were consumed.
            assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
            assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)));
        } finally {
            System.setOut(out);
        }
        String key = KeyEvent.keyCodeToString(KeyEvent.KEYCODE_A);
        // action=0 and action=1 are KeyEvent.ACTION_DOWN and ACTION_UP, printed after the key's
        // name from keyCodeToString (KEYCODE_A here).
        assertTrue(printed.toString().contains("[unity] key " + key + " action=0"));
        assertTrue(printed.toString().contains("[unity] key " + key + " action=1"));
    }
}
