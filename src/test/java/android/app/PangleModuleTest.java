/*
 * Builds the Pangle module's ad units through the same factory methods the ad core uses (preload,
 * bid, cache, load and show), loads each through NetAdRecorder, and compares the whole list of
 * callback names the recorder collected. setUp makes a fresh PangleSdkInitializer for every test,
 * adds an init listener and a config, then runs pending work with idle() so initialization has
 * finished before any test body. showAndClick drives the full-screen formats: it shows the unit,
 * steps the looper until the unit is shown, then simulates the user's click. Each test compares
 * the recorder's events as one ordered list, so both order and count matter.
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
        // The listener is added before setConfig and the idle() below, so the flag checked by the
        // first test is already set when any test runs.
        module.addInitListener(() -> initialized = true);
        InitParams params = new InitParams();
        params.extras = new JSONObject().put("", "pangle_app");   // the hidden key decodes to an empty name
        module.setConfig(params);
        idle();
    }

    /**
     * Builds and sets up a real Activity and makes a new FrameLayout its content view, so the
     * container is attached to a window the way an app's ad slot is.
     */
    private static FrameLayout containerOnScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        return container;
    }

    /** Shows a full-screen unit; the user clicks it while it is on screen. */
    private void showAndClick(AdEvent ad, PAGStandInAd sdkAd) throws Exception {
        // tryShow only starts the show. The loop below steps the main looper one task at a time
        // until the recorder has seen "shown", so the click arrives before later queued callbacks;
        // the expected lists put "clicked" before "impression" and "closed".
        assertTrue(ad.tryShow());
        while (!rec.events.contains("shown")) shadowOf(Looper.getMainLooper()).runOneTask();
        // The interaction listener is a private field of PAGStandInAd, so it is read by reflection
        // and its onAdClicked is called directly, as a user tap would. idle() then lets the
        // remaining callbacks run.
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

    @Test
    public void banner320x50InAContainerShowsReportsClickAndDestroy() {
        FrameLayout container = containerOnScreen();
        AdFormat format = new AdFormat.Banner("banner");
        AdEvent ad = rec.load(module, module.createAdForPreload(new AdLoadConfig(format, "pangle_banner")), format);
        assertTrue(ad.showIn(container));
        View banner = container.getChildAt(0);
        float density = container.getResources().getDisplayMetrics().density;
        // The banner's minimum size is 320x50 dp in pixels. At density 1.5 that is 480x75, and the
        // int cast drops any fraction.
        assertEquals((int) (320 * density), banner.getMinimumWidth());
        assertEquals((int) (50 * density), banner.getMinimumHeight());
        banner.performClick();
        ad.destroy();
        assertEquals(Arrays.asList("loaded", "shown", "clicked", "impression", "closed"), rec.events);
    }

    @Test
    public void interstitialLoadsShowsReportsClickAndCloses() throws Exception {
        AdFormat format = new AdFormat.Interstitial("inter");
        // The full-screen tests each use a different factory method (bid, cache, load), so every
        // path the core takes to build a unit is exercised. The cast checks that the module
        // returns its own adapter type, whose SDK ad field showAndClick needs.
        PangleInterstitialAd ad = (PangleInterstitialAd) rec.load(module, module.createAdForBid(new AdLoadConfig(format, "pangle_inter")), format);
        showAndClick(ad, ad.interstitialAd);
        assertEquals(Arrays.asList("loaded", "shown", "clicked", "impression", "closed"), rec.events);
    }

    @Test
    public void appOpenLoadsShowsReportsClickAndCloses() throws Exception {
        AdFormat format = new AdFormat.Splash("splash");
        AppOpenAdapter ad = (AppOpenAdapter) rec.load(module, module.createAdForCache(new AdLoadConfig(format, "pangle_open")), format);
        showAndClick(ad, ad.appOpenAd);
        assertEquals(Arrays.asList("loaded", "shown", "clicked", "impression", "closed"), rec.events);
    }

    @Test
    public void rewardedRewardsOnceBeforeClosing() throws Exception {
        AdFormat format = new AdFormat.Reward("reward");
        RewardedAdapter ad = (RewardedAdapter) rec.load(module, module.createAdForLoad(new AdLoadConfig(format, "pangle_reward")), format);
        showAndClick(ad, ad.rewardedAd);
        assertEquals(Arrays.asList("loaded", "shown", "clicked", "rewarded", "impression", "closed"), rec.events);
        assertEquals(1, Collections.frequency(rec.events, "rewarded"));
    }

    @Test
    public void nativeIsBoundIntoTheNativeLayoutAndReportsClickAndDestroy() {
        // The platform two-line list item provides the views: text1 serves as the title and text2
        // as the description. The layout is set on the module before the unit is created and
        // shown.
        NativeLayout layout = new NativeLayout(android.R.layout.simple_list_item_2);
        layout.setTitleTextViewId(android.R.id.text1);
        layout.setDescriptionTextViewId(android.R.id.text2);
        module.setNativeLayout(layout);
        AdFormat format = new AdFormat.Native("native");
        AdEvent ad = rec.load(module, module.createAdForShow(new AdLoadConfig(format, "pangle_native")), format);
        FrameLayout container = containerOnScreen();
        assertTrue(ad.showIn(container));
        // Runs pending looper work before the lookup, so any binding that showIn queued has
        // finished.
        idle();
        android.widget.TextView title = container.findViewById(android.R.id.text1);
        // The bound title carries the placement id that was passed in the load config.
        assertEquals("Pangle native pangle_native", title.getText().toString());
        title.performClick();
        ad.destroy();
        assertEquals(Arrays.asList("loaded", "shown", "clicked", "impression", "closed"), rec.events);
    }

    @Test
    public void eCpmComesFromTheMediaExtraInfoAndWinAndLossNoticesReachPangle() {
        AdFormat format = new AdFormat.Interstitial("inter");
        // The placement id carries 2.5, the price expected back below, and it tags this unit's win
        // and loss lines in the log.
        PangleInterstitialAd ad = (PangleInterstitialAd) rec.load(module, module.createAdForBid(new AdLoadConfig(format, "pangle_inter_2.5")), format);
        // the eCPM is the price in the ad's media extra info, which the app reads under a hidden key (it decodes to "")
        java.util.Map<String, Object> extra = ad.interstitialAd.getMediaExtraInfo();
        extra.put("", extra.get("price"));
        assertEquals(2.5, ad.fetchEcpm(), 0.0);
        // One ad is both winner and loser, so a single result object drives both notices. The log
        // checks only need each notice to name this placement.
        BidResult result = new BidResult();
        result.winner = ad;
        result.loser = ad;
        ad.onBidWin(result);
        ad.onBidLose(result);
        // The notices are read back from the log under the PangleStandIn tag. The whole log is
        // passed to assertTrue, so a failure shows it.
        String log = NetAdRecorder.logOf("PangleStandIn");
        assertTrue(log, log.contains("pangle_inter_2.5 win:"));
        assertTrue(log, log.contains("pangle_inter_2.5 loss:"));
    }
}
