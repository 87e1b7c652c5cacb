package android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.android.content.advertise.AdFormat;
import com.android.content.advertise.widget.NativeLayout;
import com.bytedance.sdk.openadsdk.api.PAGInteractionListener;
import com.bytedance.sdk.openadsdk.api.PAGStandInAd;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

/** The Pangle module's jobs, its units built and driven the way the ad core does it. */
@RunWith(RobolectricTestRunner.class)
public class PangleModuleTest {
    private PangleSdkInitializer module;
    private final NetAdRecorder rec = new NetAdRecorder();
    private boolean initialized;

    @Before
    public void setUp() throws Exception {
        module = new PangleSdkInitializer(RuntimeEnvironment.getApplication());
        module.addInitListener(() -> initialized = true);
        InitParams params = new InitParams();
        params.extras = new JSONObject().put("", "pangle_app");   // the hidden key decodes to an empty name
        module.setConfig(params);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AdEvent load(AdEvent ad, AdFormat format) {
        ad.setAdFormat(format);
        AdManager2.slotRegistry.put(ad.getPlatform(), module);
        ad.createAd(rec);
        ad.load(format);
        idle();
        return ad;
    }

    private static FrameLayout containerOnScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        return container;
    }

    /** Shows a full-screen unit; the user clicks it while it is on screen. */
    private static void showAndClick(AdEvent ad, PAGStandInAd sdkAd) throws Exception {
        assertTrue(ad.tryShow());
        shadowOf(Looper.getMainLooper()).runOneTask();
        Field listener = PAGStandInAd.class.getDeclaredField("interactionListener");
        listener.setAccessible(true);
        ((PAGInteractionListener) listener.get(sdkAd)).onAdClicked();
        idle();
    }

    @Test
    public void sdkInitMakesTheModuleAvailableAndReportsToItsListeners() {
        assertTrue(module.isAvailable());
        assertTrue(initialized);
    }






}
