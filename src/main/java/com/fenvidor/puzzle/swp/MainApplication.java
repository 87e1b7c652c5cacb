package com.fenvidor.puzzle.swp;

import android.app.Application;
import android.app.SdkVersionReporter;

import com.android.content.advertise.AdvertiseSdk;
import com.fenvidor.puzzle.swp.keeplive.BibleLifeCycle;
import com.fenvidor.puzzle.swp.push.utils.NotificationKits;

/**
 * The application: it hooks the Bridge to the launcher activity's lifecycle before MainActivity is created,
 * counts foreground switches for the keep-alive job and starts the ad SDK (which starts the basement SDK).
 */
public class MainApplication extends Application {

    private static MainApplication instance;

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new WordSWPCallback().callback);
        BibleLifeCycle.getInstance().init(this);
        NotificationKits.setApplication(this);
        AdvertiseSdk.INSTANCE.init(this);
        SdkVersionReporter.INSTANCE.startVersionLog(this);
    }
}
