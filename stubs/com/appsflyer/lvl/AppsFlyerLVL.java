/*
 * The refusal is synchronous: onLvlFailure runs on the caller's thread before checkLicense
 * returns.
 */
package com.appsflyer.lvl;

import android.content.Context;

/**
 * Stand-in for AppsFlyer's optional licence-verification library (Play licensing, which is not to be had here):
 * the served AppsFlyer SDK calls it at start, and, as any stand-in for a licence server, it always refuses.
 */
public final class AppsFlyerLVL {
    public interface resultListener {
        void onLvlResult(String signedData, String signature);

        void onLvlFailure(Exception error);
    }

    private AppsFlyerLVL() {
    }

    public static void checkLicense(long nonce, Context context, resultListener listener) {
        listener.onLvlFailure(new IllegalStateException("no licence server: the check is refused"));
    }
}
