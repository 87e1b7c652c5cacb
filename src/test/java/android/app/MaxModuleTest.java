/*
 * Drives each AppLovin MAX unit kind through the ad core's order of calls and checks the ordered
 * events each unit reports. The kinds include units that go through the Amazon pre-bid, a banner
 * whose refresh follows the container's visibility, the retry of a failed load and the floor
 * filter. One AdConfig2 carries the Amazon ids and is shared by the init params and every load
 * config built by config(), so the init and the pre-bids read the same ids. idleFor moves the main
 * looper's clock forward to fire delayed tasks, such as banner refreshes and load retries, which
 * idle alone would not reach.
 */
package android.app;

import static android.app.NetAdRecorder.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The AppLovin MAX module's jobs (with the Amazon pre-bid), its units built and driven the way the ad core does it. */
@RunWith(RobolectricTestRunner.class)
public class MaxModuleTest {
    private MaxAdapter module;
    private final NetAdRecorder rec = new NetAdRecorder();
    /**
     * The one format block is handed both to setConfig and to each unit's load config.
     */
    private final AdConfig2 formatBlock = new AdConfig2();
    /**
     * Set by the init listener; the availability test reads it.
     */
    private boolean initialized;

    @Before
    public void setUp() throws Exception {
        module = new MaxAdapter(RuntimeEnvironment.getApplication());
        // Registered before setConfig, so the listener is already in place when init completes.
        module.addInitListener(() -> initialized = true);
        formatBlock.amazonAppId = "amazon_app";
        // The slot id ends in 3.0, the Amazon bid price the pre-bid tests expect to win.
        formatBlock.amazonSlotId = "amazon_slot_3.0";
        InitParams params = new InitParams();
        params.extras = new JSONObject().put("", "max_sdk_key");   // the hidden key decodes to an empty name
        params.setConfig(formatBlock);
        module.setConfig(params);
        idle();
    }

    private static void idleFor(int seconds) {
        // Advances the looper clock by the given seconds and runs every task that falls due in
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private AdLoadConfig config(AdFormat format, String unitId) {
        AdLoadConfig config = new AdLoadConfig(format, unitId);
        config.setConfig(formatBlock);
        // Every MAX unit in these tests is loaded with the waterfall adapter name.
        config.setAdapterName("waterfall");
        return config;
    }

    /** Shows a full-screen unit; the user clicks it while it is on screen. */
    private void showAndClick(AdEvent ad, FullscreenAd sdkAd) throws Exception {
        assertTrue(ad.tryShow());
        while (!rec.events.contains("shown")) shadowOf(Looper.getMainLooper()).runOneTask();
        Field listener = FullscreenAd.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((MaxAdListener) listener.get(sdkAd)).onAdClicked(((BaseAd) ad).getAd());
        idle();
    }

    @Test
    public void sdkInitRegistersAmazonMakesTheModuleAvailableAndReportsToItsListeners() {
        assertTrue(module.isAvailable());
        assertTrue(initialized);
        assertTrue(NetAdRecorder.logOf("AmazonStandIn").contains("registered app amazon_app"));
    }

    @Test
    public void rewardedLoadsThroughTheAmazonPreBidShowsRewardsAndCloses() throws Exception {
        AdFormat format = new AdFormat.Reward("reward");
        AdEvent ad = rec.load(module, module.createAdForLoad(config(format, "max_reward_1.5")), format);
        // the Amazon bid (3.0) beats the unit's own (1.5): MAX's revenue, and so the eCPM the core reads
        assertEquals(3.0, ad.getEcpm(), 1e-9);
        // The unit's extra is its FullscreenAd, whose listener showAndClick invokes.
        showAndClick(ad, (FullscreenAd) ad.getExtra());
        // In MAX units, shown is reported at the show, and the impression only just before the
        // close.
        assertEquals(Arrays.asList("loaded", "shown", "clicked", "rewarded", "impression", "closed"), rec.events);
    }

    @Test
    public void interstitialLoadsShowsReportsClickAndCloses() throws Exception {
        AdFormat format = new AdFormat.Interstitial("inter");
        AppLovinInterstitialAd ad = (AppLovinInterstitialAd) rec.load(module, module.createAdForBid(config(format, "max_inter_2.0")), format);
        // interstitials go through the Amazon pre-bid too (3.0 beats the unit's 2.0)
        assertEquals(3.0, ad.getEcpm(), 1e-9);
        showAndClick(ad, ad.interstitialAd);
        assertEquals(Arrays.asList("loaded", "shown", "clicked", "impression", "closed"), rec.events);
    }

    @Test
    public void appOpenLoadsShowsReportsClickAndCloses() throws Exception {
        AdFormat format = new AdFormat.Splash("splash");
        MaxSplashAd ad = (MaxSplashAd) rec.load(module, module.createAdForCache(config(format, "max_open_1.0")), format);
        // The app-open SDK ad is read from the unit's own field.
        showAndClick(ad, ad.maxAppOpenAd);
        assertEquals(Arrays.asList("loaded", "shown", "clicked", "impression", "closed"), rec.events);
    }

    @Test
    public void bannerInAContainerRefreshesOnlyWhileVisible() {
        // The activity gets window focus so that its container can count as visible for the
        // refresh.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        idle();
        AdFormat format = new AdFormat.Banner("banner");
        AdEvent ad = rec.load(module, module.createAdForPreload(config(format, "max_banner_1.0")), format);
        assertTrue(ad.showIn(container));
        idleFor(31);   // visible: MAX refreshes the banner, which counts as a new display
        // The refresh after 31 s adds a second shown.
        assertEquals(Arrays.asList("loaded", "shown", "shown"), rec.events);
        container.setVisibility(View.INVISIBLE);
        // Dispatching a draw makes the banner re-check visibility and stop its refresh while the
        // container is hidden.
        container.getViewTreeObserver().dispatchOnDraw();
        idleFor(120);  // hidden: no refresh
        container.getChildAt(0).performClick();
        ad.destroy();
        // The two minutes hidden added nothing: there was no refresh, and so no further shown.
        assertEquals(Arrays.asList("loaded", "shown", "shown", "clicked", "impression", "closed"), rec.events);
        container.setVisibility(View.VISIBLE);
        container.getViewTreeObserver().dispatchOnDraw();   // destroyed: the container no longer restarts its refresh
        // After destroy, making the container visible again leaves autoRefreshing off.
        assertFalse(ad.autoRefreshing);
    }

    @Test
    public void nativeIsBoundIntoTheNativeLayoutAndReportsClickAndDestroy() {
        NativeLayout layout = new NativeLayout(android.R.layout.simple_list_item_2);
        layout.setTitleTextViewId(android.R.id.text1);
        layout.setDescriptionTextViewId(android.R.id.text2);
        module.setNativeLayout(layout);
        AdFormat format = new AdFormat.Native("native");
        AdEvent ad = rec.load(module, module.createAdForShow(config(format, "max_native_0.5")), format);
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        assertTrue(ad.showIn(container));
        TextView title = container.findViewById(android.R.id.text1);
        // The title the unit binds contains its unit id; the text is also the failure message.
        assertTrue(String.valueOf(title.getText()), title.getText().toString().contains("max_native_0.5"));
        title.performClick();
        ad.destroy();
        assertEquals(Arrays.asList("loaded", "shown", "clicked", "impression", "closed"), rec.events);
    }

    @Test
    public void aFailedLoadIsRetriedThreeTimesWithGrowingDelays() {
        AdFormat format = new AdFormat.Reward("reward");
        rec.load(module, module.createAdForLoad(config(format, "")), format);
        // An empty unit id fails at once with code -5603.
        assertEquals(Collections.singletonList("loadFailed:-5603"), rec.events);
        idleFor(2);
        idleFor(4);
        idleFor(8);
        idleFor(60);
        // The first failure plus three retries makes four failures, after 2, 4 and 8 more seconds.
        // A further 60 s adds none, so the retries stop at three.
        assertEquals(Collections.nCopies(4, "loadFailed:-5603"), rec.events);
    }

    @Test
    public void theFloorFilterMovesTheMaxUnitsToWhatItsStrategyPicks() {
        AdConfig3 request = new AdConfig3();
        request.config.setLocked(true);        // max_user_level_ctrl on
        request.config.maxWtfStrategy = 1;     // so the v1 strategy picks: the cheapest unit above the stored floor
        request.config.ecpm = "max_floor";
        // The floor is stored under the key the request names, here 1.0.
        AppSettings.prefs.setEcpm("max_floor", 1.0);
        AdFormat format = new AdFormat.Interstitial("max_floor_inter");
        List<AdEvent> units = new ArrayList<>();
        for (double price : new double[]{0.5, 3.0, 2.0}) {   // priced from their sources, as AdLoader2 does
            AdEvent unit = module.createAdForBid(config(format, "max_inter_" + price));
            unit.setAdFormat(format);
            unit.setRequest(request);
            unit.setDefaultPrice(price);
            units.add(unit);
        }
        // the groups' names and the MAX platform name are hidden strings (they decode to "")
        Map<String, List<AdEvent>> groups = module.filterAds(Collections.singletonMap("", units), request, 0);
        // Against a floor of 1.0, 0.5 falls below and 2.0 is the cheapest above, so only
        // units.get(2) stays in the group.
        assertEquals(Collections.singletonMap("", Collections.singletonList(units.get(2))), groups);
    }
}
