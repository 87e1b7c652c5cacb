/*
 * Keeps one shared counter of started activities through callbacks that init registers on the
 * application; each call to init registers another set. The count rises on every start and falls
 * on every stop, and only the steps from 0 to 1 and from 1 to 0 flip
 * UnityAppAliveSDK.IsUnityActivityForeground. For example, A started gives 1 and sets foreground,
 * B started gives 2, A stopped gives 1, and B stopped gives 0 and clears it.
 */
package com.fenvidor.puzzle.swp.keeplive;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

/**
 * Counts activities that are started but not yet stopped, to detect foreground and background
 * switches. The transitions are logged and kept in UnityAppAliveSDK.IsUnityActivityForeground.
 */
public class BibleLifeCycle {

    private static final String TAG = "BibleLifeCycle";

    private static final BibleLifeCycle mBibleLifeCycle = new BibleLifeCycle();

    /**
     * 前后台切换计数器
     */
    private int activityCount;

    public static BibleLifeCycle getInstance() {
        return mBibleLifeCycle;
    }

    private BibleLifeCycle() {

    }


    public void init(Application application) {

        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                Log.d(TAG, "onActivityStarted: " + activity);
                // A stop seen without its start, as for an activity started before init, can push
                // the count below zero. The next start clamps it back, so that start still counts
                // as a return to the foreground.
                if (activityCount < 0) {
                    activityCount = 0;
                }
                if (activityCount == 0) {
                    // 执行从后台回到前台的逻辑
                    Log.d(TAG, "onActivityStarted: 从后台回到前台");
                    UnityAppAliveSDK.IsUnityActivityForeground = true;
                }
                activityCount++;
                Log.e(TAG, "onActivityStarted: activityCount = " + activityCount);
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                Log.d(TAG, "onActivityResumed: activity = " + activity);

            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                Log.d(TAG, "onActivityPaused: activity = " + activity);

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                Log.d(TAG, "onActivityStopped: " + activity);

                activityCount--;
                Log.d(TAG, "onActivityStopped: activityCount = " + activityCount);
                // Only a step down to exactly zero marks background; going from 0 to -1 changes
                // nothing.
                if (activityCount == 0) {
                    // 执行从前台切换到后台的逻辑
                    Log.e(TAG, "onActivityStarted: 从前台切到了后台");
                    UnityAppAliveSDK.IsUnityActivityForeground = false;
                }
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, Bundle outState) {
                Log.d(TAG, "onActivitySaveInstanceState: " + activity);
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                Log.d(TAG, "onActivityDestroyed: " + activity);
            }
        });

    }

    /**
     * @return 当前App还有几个代表在界面上的Activity
     */
    public int getAppCount() {
        // Can be negative until the next start clamps it.
        return activityCount;
    }
}
