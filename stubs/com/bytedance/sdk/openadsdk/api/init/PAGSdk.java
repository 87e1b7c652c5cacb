// Stand-in for Pangle's SDK entry (com.bytedance.sdk.openadsdk.api.init.PAGSdk, not served): init answers on the
// main looper (no app id: fail), after which ads load.
package com.bytedance.sdk.openadsdk.api.init;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.api.PAGStandInAd;

public final class PAGSdk {
    private static boolean initSuccess;

    private PAGSdk() {
    }

    public static void init(Context context, PAGConfig config, PAGInitCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (config.appId == null) {
                callback.fail(4000, "app id is null");
                return;
            }
            if (config.debugLog) android.util.Log.i("PangleStandIn", "init app " + config.appId);
            PAGStandInAd.started(context.getApplicationContext());
            initSuccess = true;
            callback.success();
        });
    }

    public static String getSDKVersion() {
        // A fixed string in this stub, while the real PAGSdk.getSDKVersion reports the version of
        // the installed SDK.
        return "6.4.0.0-standin";
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public interface PAGInitCallback {
        void success();

        void fail(int code, String message);
    }
}
