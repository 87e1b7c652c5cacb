package android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;

import com.android.content.advertise.AdFormat;
import com.android.content.advertise.widget.NativeLayout;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The Bigo module's jobs, with its units built and driven the way the ad core does it. */
@RunWith(RobolectricTestRunner.class)
public class BigoModuleTest {
    private BigoAdProvider module;
    private final NetAdRecorder rec = new NetAdRecorder();

    @Before
    public void setUp() throws Exception {
        module = new BigoAdProvider(RuntimeEnvironment.getApplication());
        InitParams params = new InitParams();
        params.extras = new JSONObject().put("", "bigo_app");   // the hidden key decodes to an empty name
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

    @Test
    public void sdkInitMakesTheModuleAvailable() {
        assertTrue(module.isAvailable());
    }





}
