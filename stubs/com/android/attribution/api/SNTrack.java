package com.android.attribution.api;

import android.app.Application;
import android.util.Log;

import com.android.attribution.builder.AttributionBuilder;
import com.android.attribution.builder.InitBuilder;

/**
 * Plain stand-in for the maker's server-attribution SDK (its service can't be had here): it logs its start and the
 * attribution it is told of; no server answers, so the listener hears nothing.
 */
public final class SNTrack {
    private SNTrack() {
    }

    public static void init(Application application, InitBuilder config, IDataProvided provider, ServerAttrListener listener) {
        Log.i("SNTrack", "init host=" + config.getHost() + " debug=" + config.isLogDebug());
    }

    public static void onAttributionDone(AttributionBuilder attribution) {
        Log.i("SNTrack", "attribution " + attribution);
    }
}
