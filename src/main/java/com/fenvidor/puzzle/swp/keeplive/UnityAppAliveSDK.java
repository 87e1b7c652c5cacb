/*
 * Singleton holding the persisted keep-alive switch and the foreground flag shared with
 * BibleLifeCycle and ScheduleService; getInstance creates it lazily without locking. openAppAlive
 * schedules the job and adds an account for MainActivity.sActivity, so it depends on that field
 * having been set.
 */
package com.fenvidor.puzzle.swp.keeplive;

import android.app.Activity;
import android.util.Log;

import com.fenvidor.puzzle.swp.MainActivity;
import com.fenvidor.puzzle.swp.keeplive.syncaccount.UserAccountManager;
import com.fenvidor.puzzle.swp.push.utils.NotificationKits;

public class UnityAppAliveSDK {
    private static final String TAG = "AppAlive";

    private static final String IS_OPEN_APP_ALIVE_ENABLE = "is_open_app_alive_enable";

    /**
     * Written by BibleLifeCycle on foreground and background switches and read by ScheduleService.
     */
    public static boolean IsUnityActivityForeground = false;

    private static UnityAppAliveSDK mInstance = null;

    public static UnityAppAliveSDK getInstance() {
        if (mInstance == null) {
            mInstance = new UnityAppAliveSDK();
        }
        return mInstance;
    }

    private UnityAppAliveSDK() {

    }

    //申请保活
    public void openAppAlive() {

        Activity activity = MainActivity.sActivity;
        //添加JobService ，处理事件
        ScheduleService.setScheduler(activity);

        //添加账号
        UserAccountManager.addAccount(activity);
    }

    public boolean isOpenEnable() {
        // False until setAppAliveEnable stores a value.
        return KeepLiveData.getInstance().getBoolean(NotificationKits.getApplication(),IS_OPEN_APP_ALIVE_ENABLE, false);
    }

    public void setAppAliveEnable(boolean aliveable) {
        Log.d(TAG, "alive status : " + aliveable);
        KeepLiveData.getInstance().putBoolean(NotificationKits.getApplication(),IS_OPEN_APP_ALIVE_ENABLE, aliveable);
    }

}
