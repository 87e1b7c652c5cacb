// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics), not served: keeps and logs the events.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    private final List<String> names = new ArrayList<>();
    private final List<Bundle> params = new ArrayList<>();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public void logEvent(String name, Bundle bundle) {
        // Unlike Firebase Analytics, which uploads events, this stub only keeps a copy of each
        // event in memory and writes it to logcat.
        names.add(name);
        params.add(bundle == null ? new Bundle() : new Bundle(bundle));
        Log.i("FirebaseAnalytics", "logEvent " + name + " " + bundle);
    }

    /** The names of the events logged so far, in order. */
    public List<String> getLoggedNames() {
        return new ArrayList<>(names);
    }

    /** The parameters of the events logged so far, in order. */
    public List<Bundle> getLoggedParams() {
        return new ArrayList<>(params);
    }
}
