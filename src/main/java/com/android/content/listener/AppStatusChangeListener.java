package com.android.content.listener;

import android.app.Activity;

/** Told when the app comes to the foreground or goes to the background. */
public interface AppStatusChangeListener {
    void onForeground(Activity activity);

    void onBackground(Activity activity);
}
