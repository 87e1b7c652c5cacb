package com.fenvidor.puzzle.swp;

import android.app.Application;

public class MainApplication extends Application {
    private static MainApplication instance;

    public static Application getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
