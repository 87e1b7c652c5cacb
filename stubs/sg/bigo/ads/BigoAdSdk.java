// Stand-in for the Bigo Ads SDK (sg.bigo.ads), not served: the SDK entry.
package sg.bigo.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import sg.bigo.ads.api.AdConfig;

public final class BigoAdSdk {
    private static volatile boolean initialized;

    public interface InitListener {
        void onInitialized();
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * A fixed string here, not the SDK's version name.
     */
    public static String getSDKVersionName() {
        return "standin-bigo-1.0";
    }

    /** Answers on the main looper; the SDK is initialized when the config carries an app id. */
    public static void initialize(Context context, AdConfig config, InitListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            String appId = config.getAppId();
            initialized = appId != null && !appId.isEmpty();
            Log.i("BigoStandIn", "initialize appId=" + appId + " ok=" + initialized);
            if (listener != null) listener.onInitialized();
        });
    }
}
