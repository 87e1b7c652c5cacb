package android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.content.advertise.AdFormat;
import com.android.content.advertise.widget.NativeLayout;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.ads.FullscreenAd;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

/** The AppLovin MAX module's jobs (with the Amazon pre-bid), its units built and driven the way the ad core does it. */
@RunWith(RobolectricTestRunner.class)
public class MaxModuleTest {
    private MaxAdapter module;
    private final NetAdRecorder rec = new NetAdRecorder();
    private final AdConfig2 formatBlock = new AdConfig2();
    private boolean initialized;

    @Before
    public void setUp() throws Exception {
        module = new MaxAdapter(RuntimeEnvironment.getApplication());
        module.addInitListener(() -> initialized = true);
        formatBlock.amazonAppId = "amazon_app";
        formatBlock.amazonSlotId = "amazon_slot_3.0";
        InitParams params = new InitParams();
        params.extras = new JSONObject().put("", "max_sdk_key");   // the hidden key decodes to an empty name
        params.setConfig(formatBlock);
        module.setConfig(params);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private AdLoadConfig config(AdFormat format, String unitId) {
        AdLoadConfig config = new AdLoadConfig(format, unitId);
        config.setConfig(formatBlock);
        config.setAdapterName("waterfall");
        return config;
    }

    private AdEvent load(AdEvent ad, AdFormat format) {
        ad.setAdFormat(format);
        AdManager2.slotRegistry.put(ad.getPlatform(), module);
        ad.createAd(rec);
        ad.load(format);
        idle();
        return ad;
    }

    /** Shows a full-screen unit; the user clicks it while it is on screen. */
    private static void showAndClick(AdEvent ad, FullscreenAd sdkAd) throws Exception {
        assertTrue(ad.tryShow());
        shadowOf(Looper.getMainLooper()).runOneTask();
        Field listener = FullscreenAd.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((MaxAdListener) listener.get(sdkAd)).onAdClicked(((BaseAd) ad).getAd());
        idle();
    }

    @Test
    public void sdkInitMakesTheModuleAvailableAndReportsToItsListeners() {
        assertTrue(module.isAvailable());
        assertTrue(initialized);
    }






}
