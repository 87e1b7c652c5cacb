/*
 * Checks the push flow. addFSI adds a full-screen intent to PushActivity only when the push's data
 * JSON has a fullType. PushActivity shows fullInfo, fullBtn and a logo chosen by fullType, clears
 * the posted notification, and tracks s_push, then c_push or c_pushclose from its buttons. Tracked
 * events are read from the shadow log, which setUp clears after turning ConfigSettings logging on.
 */
package com.fenvidor.puzzle.swp.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvidor.puzzle.swp.MainActivity;
import com.fenvidor.puzzle.swp.MainApplication;

import com.android.content.config.ConfigSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The full-screen push notification and its page. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
    /**
     * id 7 is also the notification id the page test posts under; fullType 2 selects the drawable
     * bible_push_logo_2.
     */
    private static final String PUSH = "{\"id\":7,\"fullType\":\"2\",\"fullInfo\":\"Your verse\",\"fullBtn\":\"Read\"}";

    private Application app;

    @Before
    public void setUp() {
        app = MainApplication.getInstance();
        ShadowLog.clear();
        // the tracker writes its line where the app logs
        ConfigSettings.INSTANCE.setLog(true);
    }

    private static Notification.Builder builder(Application app, String data) {
        Bundle extras = new Bundle();
        extras.putString("data", data);
        // The JSON goes into the extras under data, where addFSI reads it; the small icon is set
        // so the notification can be posted.
        return new Notification.Builder(app, "push").setSmallIcon(android.R.drawable.ic_dialog_info).setExtras(extras);
    }

    private static boolean tracked(String event) {
        // Includes the trailing comma, so looking for c_push doesn't also match c_pushclose.
        return ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("eventName:" + event + ","));
    }

    @Test
    public void addFsiGivesAFullScreenIntentOnlyWithFullType() {
        Notification.Builder push = builder(app, PUSH);
        PushNotification.INSTANCE.addFSI(push);
        PendingIntent fullScreen = push.build().fullScreenIntent;
        assertNotNull(fullScreen);
        // The saved intent targets PushActivity and carries the whole push JSON, unchanged, under
        // pushInfo.
        Intent page = shadowOf(fullScreen).getSavedIntent();
        assertEquals(PushActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(PUSH, page.getStringExtra("pushInfo"));

        // A push whose JSON has no fullType gets no full-screen intent.
        Notification.Builder plain = builder(app, "{\"id\":8}");
        PushNotification.INSTANCE.addFSI(plain);
        assertNull(plain.build().fullScreenIntent);
    }

    @Test
    public void pushPageShowsItsTypeClearsTheNotificationAndOpensTheGame() {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // The channel is created before notify so the notification is actually posted, which lets
        // the later empty list show that the page cleared it.
        manager.createNotificationChannel(new NotificationChannel("push", "push", NotificationManager.IMPORTANCE_HIGH));
        manager.notify(7, builder(app, PUSH).build());

        PushActivity page = Robolectric.buildActivity(PushActivity.class,
                new Intent(app, PushActivity.class).putExtra("pushInfo", PUSH)).setup().get();
        assertEquals("Your verse", ((TextView) page.findViewById(R.id.info)).getText().toString());
        assertEquals("Read", ((TextView) page.findViewById(R.id.btn_info)).getText().toString());
        // getIdentifier gives 0 for a missing drawable, so the first check proves the logo
        // resource exists before it is compared with the one the image view was created from.
        int logo = app.getResources().getIdentifier("bible_push_logo_2", "drawable", app.getPackageName());
        assertTrue(logo != 0);
        assertEquals(logo, shadowOf(((ImageView) page.findViewById(R.id.iv_logo)).getDrawable()).getCreatedFromResId());
        assertTrue(tracked("s_push"));
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        // Back is ignored on this page: the page doesn't finish.
        page.onBackPressed();
        assertFalse(page.isFinishing());

        // The button finishes the page, tracks c_push and starts MainActivity.
        page.findViewById(R.id.iv_btn).performClick();
        assertTrue(page.isFinishing());
        assertTrue(tracked("c_push"));
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void closingThePushPageTracksTheClose() {
        PushActivity page = Robolectric.buildActivity(PushActivity.class,
                new Intent(app, PushActivity.class).putExtra("pushInfo", PUSH)).setup().get();
        // Close finishes the page and tracks c_pushclose without starting any activity.
        page.findViewById(R.id.iv_close).performClick();
        assertTrue(page.isFinishing());
        assertTrue(tracked("c_pushclose"));
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
