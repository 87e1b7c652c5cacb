/*
 * Drives start-up of the launcher activity through Activity lifecycle callbacks. The first
 * launcher instance registers the bridge lanes, runs Bridge.INSTANCE.onCreate, hands the Unity
 * player to MainActivity and shows the splash overlay. A further launcher instance created while
 * sActivity is set is finished at once. initialisedByHash, keyed by activity hashCode, marks the
 * instance that did the setup, and only that instance's start, resume, pause, stop and destroy
 * events reach the bridge.
 */
package com.fenvidor.puzzle.swp;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.android.content.advertise.bridge.AdLane;
import com.android.content.bridge.AscribeLane;
import com.android.content.bridge.TrackLane;
import com.android.content.bridge.UtilLane;
import com.unitybridge.Bridge;
import com.unitybridge.UnityLane;

import java.util.HashMap;

public class WordSWPCallback {

    public static HashMap<Integer , Boolean> initialisedByHash = new HashMap<>();

    Bridge bridge = Bridge.INSTANCE;
    Application.ActivityLifecycleCallbacks callback = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
            // Every launcher creation first stores false, so hasInit below is false for a new
            // instance and only sActivity decides the path.
            if (isLauncherActivity(activity)){
                initialisedByHash.put(activity.hashCode(), false);
            }


            // sActivity stays set until the initialised instance is destroyed, so a newcomer is
            // finished before any lanes are added again.
            if( isLauncherActivity(activity) && sActivity != null){
                activity.finish();
                return;
            }

            if (isLauncherActivity(activity)) {
                if (!hasInit(activity)) {
                    initialisedByHash.put(activity.hashCode(), true);
                    sActivity = activity;

                    //初始化第一个生命周期调起的时候.
                    Bridge.INSTANCE.add(new UtilLane());
                    Bridge.INSTANCE.add(new AscribeLane());
                    Bridge.INSTANCE.add(new TrackLane());
                    Bridge.INSTANCE.add(new AdLane());

                    // Kept in a local because its player is read after Bridge.INSTANCE.onCreate;
                    // all six lanes are added before that call.
                    UnityLane unityLane = new UnityLane();
                    Bridge.INSTANCE.add(unityLane);
                    GameLane gameLane = new GameLane();
                    Bridge.INSTANCE.add(gameLane);

                    //开始调用个人bridge的生命周期.
                    Bridge.INSTANCE.onCreate(activity);

                    //初始化unity View
                    // This assumes the launcher activity is a MainActivity. Any other
                    // MAIN/LAUNCHER activity would throw a ClassCastException at the cast.
                    ((MainActivity) sActivity).mUnityPlayer = unityLane.getUnityPlayer();
                    MainActivity.sActivity = activity;

                    gameLane.showSplashView();
                }
            }
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
            if (isLauncherActivity(activity) && hasInit(activity)) {
                bridge.onStart(activity);
            }
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
            if (isLauncherActivity(activity) && hasInit(activity)) {
                bridge.onResume(activity);
            }
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
            if (isLauncherActivity(activity) && hasInit(activity)) {
                bridge.onPause(activity);
            }
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
            if (isLauncherActivity(activity) && hasInit(activity)) {
                bridge.onStop(activity);
            }
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity,  Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
            // Clearing the flag and sActivity lets a later launcher instance pass the duplicate
            // check and run the whole setup again with a fresh set of lanes.
            if (isLauncherActivity(activity) && hasInit(activity)) {
                initialisedByHash.put(activity.hashCode(), false);
                sActivity = null;
                bridge.onDestroy(activity);
            }
        }
    };



    private boolean hasInit(Activity activity){
        try {
            return initialisedByHash.get(activity.hashCode());
        }catch (Exception ex){
            return false;
        }

    }

    public static  Activity sActivity ;

    /**
     * MainActivity always counts. Any other activity needs the LAUNCHER category and an action
     * containing the MAIN action text. Null categories, a null action or any exception, such as a
     * null intent, give false.
     */
    public static boolean isLauncherActivity(Activity activity) {
        try {
            if (activity instanceof MainActivity) {
                return true;
            } else if (activity.getIntent().getCategories() == null) {
                return false;
            } else if (activity.getIntent().getAction() == null) {
                return false;
            } else if (activity.getIntent().getCategories().contains("android.intent.category.LAUNCHER") && activity.getIntent().getAction().contains("android.intent.action.MAIN")) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }
}
