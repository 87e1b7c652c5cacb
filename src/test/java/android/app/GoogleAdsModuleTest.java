package android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;

import com.android.content.advertise.AdFormat;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;

/** The Google Mobile Ads module's jobs, with its units built and driven the way the ad core does it. */
@RunWith(RobolectricTestRunner.class)
public class GoogleAdsModuleTest {
    private AdProvider module;
    private Activity activity;
    private final NetAdRecorder rec = new NetAdRecorder();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        module = new AdProvider(RuntimeEnvironment.getApplication());
        module.setConfig(new InitParams());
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

    @Test
    public void bannerLoadsShowsStoresPaidValueReportsClickAndDestroys() {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        AdFormat format = new AdFormat.Banner("banner");
        AdManagerBannerAd ad = (AdManagerBannerAd) load(module.createAdForPreload(new AdLoadConfig(format, "gma_banner_1.5")), format);
        assertTrue(ad.showIn(container));
        assertEquals(1.5, ad.fetchEcpm(), 1e-9);
        ad.getAdView().performClick();
        idle();
        ad.destroy2();
        assertEquals(Arrays.asList("loaded", "impression", "clicked", "impression", "closed"), rec.events);
    }

    @Test
    public void emptyAdUnitAnswersALoadError() {
        AdFormat format = new AdFormat.Reward("reward");
        load(module.createAdForLoad(new AdLoadConfig(format, "")), format);
        assertEquals(Arrays.asList("loadFailed:1"), rec.events);
    }
}
