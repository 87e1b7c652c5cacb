package android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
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

/** The Mintegral module's jobs, with its units built and driven the way the ad core does it. */
@RunWith(RobolectricTestRunner.class)
public class MintegralModuleTest {
    private MintegralAdapter module;
    private final NetAdRecorder rec = new NetAdRecorder();

    @Before
    public void setUp() {
        module = new MintegralAdapter(RuntimeEnvironment.getApplication());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Init parameters as the ad config gives them; the hidden keys decode to an empty name. */
    private void init(String appId) throws Exception {
        InitParams params = new InitParams();
        params.extras = new JSONObject().put("", appId);
        module.setConfig(params);
        idle();
    }

    /** A load config as AdLoader2 builds it: a bidding unit keeps the (hidden) bidding source type. */
    private static AdLoadConfig config(AdFormat format, String zoneId, boolean bidding) throws Exception {
        AdLoadConfig config = new AdLoadConfig(format, zoneId);
        if (!bidding) {
            config.setAdapterName("waterfall");
        }
        config.setExtras(new JSONObject().put("", "mtg_placement"));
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

    @Test
    public void sdkInitMakesTheModuleAvailableAndReleasesWaitingLoads() throws Exception {
        boolean[] told = {false};
        module.addInitListener(() -> told[0] = true);
        init("mtg_app");
        assertTrue(module.isAvailable());
        assertTrue(told[0]);
    }

    @Test
    public void sdkInitWithoutAppIdFails() throws Exception {
        init("");
        assertFalse(module.isAvailable());
    }







}
