/*
 * Drives each Google Mobile Ads unit kind through the ad core's order of calls: create, load
 * through NetAdRecorder.load, show, click, then destroy or close. setUp first makes a tracked
 * activity the top one, because full-screen units show on it, then configures the module and
 * drains the looper. Full-screen tests click through the SDK ad's own content callback, reached by
 * reflection, and step the looper one task at a time so the click lands while the ad is still
 * open.
 */
package android.app;

import static android.app.NetAdRecorder.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.android.content.advertise.AdFormat;
import com.google.android.gms.ads.FullScreenAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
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
        activity = NetAdRecorder.activityOnTop();   // the full-screen units show on the top activity
        module = new AdProvider(RuntimeEnvironment.getApplication());
        module.setConfig(new InitParams());
        idle();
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
        // The id ends in 1.5, which the banner later reports as its eCPM.
        AdManagerBannerAd ad = (AdManagerBannerAd) rec.load(module, module.createAdForPreload(new AdLoadConfig(format, "gma_banner_1.5")), format);
        assertTrue(ad.showIn(container));
        // an anchored adaptive banner, 360 dp wide: its height follows the screen, within 50..90 dp
        float density = container.getResources().getDisplayMetrics().density;
        // The width must equal 360 dp in pixels, for example 720 px at density 2.0; the height,
        // turned back to dp and rounded, must lie strictly between 50 and 90.
        assertEquals(Math.round(360 * density), ad.getAdView().getMinimumWidth());
        int heightDp = Math.round(ad.getAdView().getMinimumHeight() / density);
        assertTrue(heightDp + " dp", heightDp > 50 && heightDp < 90);
        assertEquals(1.5, ad.fetchEcpm(), 1e-9);
        ad.getAdView().performClick();
        // Drains the click's tasks so clicked is recorded before the resume and destroy.
        idle();
        ad.resumeView(ad.getAdView());   // refreshing when destroyed
        ad.destroy();
        assertEquals(Arrays.asList("loaded", "impression", "clicked", "impression", "closed"), rec.events);
        container.setVisibility(View.INVISIBLE);
        // Hiding the container and dispatching a draw would pause or resume a banner that is still
        // attached.
        container.getViewTreeObserver().dispatchOnDraw();   // destroyed: the container no longer pauses or resumes it
        assertTrue(ad.autoRefreshing);                      // as it was left at the destroy
    }

    /** Shows a full-screen unit; the user clicks it while it is on screen. */
    private void showAndClick(AdEvent ad, String sdkAdField) throws Exception {
        // The field is read by the name the caller gives; a name the unit class lacks throws
        // NoSuchFieldException and fails the test.
        Field field = ad.getClass().getDeclaredField(sdkAdField);
        field.setAccessible(true);
        FullScreenAd sdkAd = (FullScreenAd) field.get(ad);
        assertTrue(ad.tryShow());
        while (!rec.events.contains("impression")) shadowOf(Looper.getMainLooper()).runOneTask();
        // Calls the callback the unit gave the SDK ad, as the SDK does on a tap.
        sdkAd.getFullScreenContentCallback().onAdClicked();
        // Runs the remaining queued tasks, among them the second impression and the close.
        idle();
    }

    @Test
    public void interstitialShowsPaysReportsClickAndCloses() throws Exception {
        AdFormat format = new AdFormat.Interstitial("inter");
        AdEvent ad = rec.load(module, module.createAdForBid(new AdLoadConfig(format, "gma_inter_0.8")), format);
        showAndClick(ad, "interstitialAd");
        assertEquals(Arrays.asList("loaded", "impression", "clicked", "impression", "closed"), rec.events);
        // Read after the show: the id's 0.8 is the eCPM the unit reports.
        assertEquals(0.8, ad.fetchEcpm(), 1e-9);
    }

    @Test
    public void rewardedShowsPaysRewardsReportsClickAndCloses() throws Exception {
        AdFormat format = new AdFormat.Reward("reward");
        AdEvent ad = rec.load(module, module.createAdForLoad(new AdLoadConfig(format, "gma_reward_2")), format);
        showAndClick(ad, "rewardedAd");
        // A rewarded unit adds rewarded after its first impression, ahead of the click.
        assertEquals(Arrays.asList("loaded", "impression", "rewarded", "clicked", "impression", "closed"), rec.events);
        assertEquals(2.0, ad.fetchEcpm(), 1e-9);
    }

    @Test
    public void emptyAdUnitAnswersALoadError() {
        AdFormat format = new AdFormat.Reward("reward");
        // An empty unit id gives only a load error with code 1; no loaded event is recorded.
        rec.load(module, module.createAdForLoad(new AdLoadConfig(format, "")), format);
        assertEquals(Arrays.asList("loadFailed:1"), rec.events);
    }
}
