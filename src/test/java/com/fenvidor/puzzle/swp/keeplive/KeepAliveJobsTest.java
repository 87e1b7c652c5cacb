/*
 * Checks the keep-alive path once MainActivity is up. openAppAlive schedules a periodic, persisted
 * job run by ScheduleService and adds a syncable account. Each onStartJob sends an app_alive
 * event, counted from the shadow log, unless a rule holds it back. Before each test,
 * MainActivity.sActivity and BibleLifeCycle's activity count are reset, then a focused
 * MainActivity is set up, so earlier tests in the same JVM can't change foreground detection.
 */
package com.fenvidor.puzzle.swp.keeplive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ContentResolver;

import com.fenvidor.puzzle.swp.MainActivity;
import com.fenvidor.puzzle.swp.MainApplication;
import com.fenvidor.puzzle.swp.keeplive.syncaccount.UserAccountManager;

import com.android.content.config.ConfigSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The keep-alive job, as the game opens it once MainActivity exists. */
@RunWith(RobolectricTestRunner.class)
public class KeepAliveJobsTest {
    private ActivityController<MainActivity> controller;
    private Application app;

    @Before
    public void start() throws Exception {
        // one process per test: what earlier tests of this JVM left in the process-wide statics goes
        MainActivity.sActivity = null;
        // activityCount is private and lives on the singleton, so reflection sets it to 0 before
        // setup counts this test's activity.
        java.lang.reflect.Field count = BibleLifeCycle.class.getDeclaredField("activityCount");
        count.setAccessible(true);
        count.setInt(BibleLifeCycle.getInstance(), 0);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.windowFocusChanged(true); // the game in front has the focus: MainActivity.sActivity
        app = MainApplication.getInstance();
        // The log is cleared after setup so alive() and the asserts count only events from the
        // test body.
        ShadowLog.clear();
        // the tracker writes its line where the app logs
        ConfigSettings.INSTANCE.setLog(true);
    }

    @After
    public void finish() {
        controller.pause().stop().destroy();
    }

    private static int alive() {
        // Matches the event name followed by a comma, so app_alive doesn't match a longer name
        // that starts with it.
        return (int) ShadowLog.getLogs().stream().filter(log -> log.msg.contains("eventName:app_alive,")).count();
    }

    @Test
    public void openAppAliveSchedulesTheJobAndAddsTheSyncAccount() throws Exception {
        UnityAppAliveSDK.getInstance().openAppAlive();
        JobScheduler scheduler = app.getSystemService(JobScheduler.class);
        JobInfo job = null;
        // Scheduling may complete after openAppAlive returns, so this waits up to 100 × 50 ms = 5
        // s of real time for job id 200 to appear.
        for (int i = 0; i < 100 && job == null; i++) {
            Thread.sleep(50);
            job = scheduler.getPendingJob(200);
        }
        assertNotNull(job);
        assertTrue(job.isPeriodic());
        assertTrue(job.isPersisted());
        // The interval must lie between 60 and 120 minutes, that is 3,600,000 to 7,200,000 ms.
        assertTrue(job.getIntervalMillis() >= 60 * 60 * 1000L && job.getIntervalMillis() <= 120 * 60 * 1000L);
        assertEquals(ScheduleService.class.getName(), job.getService().getClassName());

        // Exactly one account of the app's account type must exist, marked syncable (1) and set to
        // sync automatically for the UserAccountManager authority.
        Account[] accounts = AccountManager.get(app).getAccountsByType(app.getString(R.string.account_type));
        assertEquals(1, accounts.length);
        assertEquals(1, ContentResolver.getIsSyncable(accounts[0], UserAccountManager.AUTHORITY));
        assertTrue(ContentResolver.getSyncAutomatically(accounts[0], UserAccountManager.AUTHORITY));
    }

    @Test
    public void theJobTracksAppAliveAtMostHourly() {
        ScheduleService service = Robolectric.setupService(ScheduleService.class);
        UnityAppAliveSDK.getInstance().setAppAliveEnable(true);
        assertTrue(UnityAppAliveSDK.getInstance().isOpenEnable());
        // onStartJob accepts null parameters. Two runs in a row send one event, because the second
        // falls within the hour after the first; the send time is kept under
        // last_send_job_service_trace.
        service.onStartJob(null);
        service.onStartJob(null);
        assertEquals(1, alive());
        assertTrue(KeepLiveData.getInstance().getLong(app, "last_send_job_service_trace", 0) > 0);
    }

    @Test
    public void theJobSkipsWhileTheGameIsInFrontAndKeepAliveIsOff() {
        ScheduleService service = Robolectric.setupService(ScheduleService.class);
        UnityAppAliveSDK.getInstance().setAppAliveEnable(false);
        assertFalse(UnityAppAliveSDK.getInstance().isOpenEnable());
        assertTrue(UnityAppAliveSDK.IsUnityActivityForeground);
        // With keep-alive off and the game in front, the job sends nothing; after pause and stop
        // the game is no longer in front and the same job sends one event.
        service.onStartJob(null);
        assertEquals(0, alive());

        controller.pause().stop();
        assertFalse(UnityAppAliveSDK.IsUnityActivityForeground);
        service.onStartJob(null);
        assertEquals(1, alive());
        // Brought back to resumed so finish can pause, stop and destroy from the usual state.
        controller.start().resume();
    }
}
