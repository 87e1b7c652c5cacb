/*
 * Lets callers subscribe to the app's foreground and background changes and query the started
 * activities, including the top one.
 */
package android.content;

import android.app.Activity;

import com.android.content.listener.AppStatusChangeListener;

import java.util.List;

/** Foreground/background listeners and the started activities. */
public interface ActivityStatusApi {
    void addAppStatusChangeListener(AppStatusChangeListener listener);

    void removeAppStatusChangeListener(AppStatusChangeListener listener);

    List<Activity> getActivityList();

    Activity getTopActivity();
}
