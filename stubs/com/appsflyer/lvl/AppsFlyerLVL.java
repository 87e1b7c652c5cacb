// Stand-in for AppsFlyer's optional Play licence-check module (com.appsflyer.lvl), not served. The AppsFlyer SDK calls
// it inside a catch-all; the JVM's verifier (unlike Android's) needs the type to load the SDK at all. There is no
// licensing service here: every check answers a failure, so the licence check stays unconfirmed.
package com.appsflyer.lvl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class AppsFlyerLVL {
    public interface resultListener {
        void onLvlResult(String signedData, String signature);

        void onLvlFailure(Exception error);
    }

    private AppsFlyerLVL() {
    }

    public static void checkLicense(long nonce, Context context, resultListener listener) {
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onLvlFailure(new IllegalStateException("no licensing service for nonce " + nonce)));
    }
}
