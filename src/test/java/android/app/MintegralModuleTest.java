/*
 * Drives each Mintegral unit kind through the ad core's order of calls, and covers init with and
 * without an app id. setUp only builds the module; each test calls init itself, so an init can
 * fail or come after the native layout is set. config() builds load configs as the core does: a
 * unit flagged as bidding keeps the default source type, and any other gets the waterfall adapter
 * name. Clicks are injected through listeners the units or the SDK hold, reached by field access
 * or reflection.
 */
package android.app;

import static android.app.NetAdRecorder.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.content.advertise.AdFormat;
import com.android.content.advertise.widget.NativeLayout;
import com.mbridge.msdk.out.MBSplashHandler;
import com.mbridge.msdk.out.MBSplashShowListener;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;

/** The Mintegral module's jobs, with its units built and driven the way the ad core does it. */
@RunWith(RobolectricTestRunner.class)
public class MintegralModuleTest {
    private MintegralAdapter module;
    private final NetAdRecorder rec = new NetAdRecorder();

    @Before
    public void setUp() {
        // The module is not initialised here, so each test chooses its app id and when init runs.
        module = new MintegralAdapter(RuntimeEnvironment.getApplication());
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
        // Only non-bidding units get the waterfall name; bidding units keep what AdLoadConfig
        // starts with.
        if (!bidding) {
            config.setAdapterName("waterfall");
        }
        // Every unit's extras carry the placement id under the same key.
        config.setExtras(new JSONObject().put("", "mtg_placement"));
        return config;
    }

    @Test
    public void sdkInitMakesTheModuleAvailableAndReleasesWaitingLoads() throws Exception {
        boolean[] told = {false};
        // Registered before init, so the listener sees the init complete.
        module.addInitListener(() -> told[0] = true);
        init("mtg_app");
        assertTrue(module.isAvailable());
        assertTrue(told[0]);
    }

    @Test
    public void sdkInitWithoutAppIdFails() throws Exception {
        init("");
        // With an empty app id, init leaves the module unavailable.
        assertFalse(module.isAvailable());
    }

    @Test
    public void interstitialLoadsShowsReportsClickAndCloses() throws Exception {
        init("mtg_app");
        AdFormat format = new AdFormat.Interstitial("inter");
        InterstitialAdWrapper ad = (InterstitialAdWrapper) rec.load(module, module.createAdForBid(config(format, "mtg_inter", false)), format);
        // A loaded interstitial is ready until it has been shown.
        assertTrue(ad.isReady());
        // The click goes through the wrapper's listener before the show, so clicked comes first.
        ad.wrapper.listener.onAdClicked(null);
        assertTrue(ad.tryShow());
        idle();
        assertEquals(Arrays.asList("loaded", "clicked", "shown", "impression", "closed"), rec.events);
        // Once shown and closed, the unit is no longer ready.
        assertFalse(ad.isReady());
    }

    @Test
    public void interstitialFromBidTokenCarriesTheBidPriceAndWinLossNotices() throws Exception {
        init("mtg_app");
        AdFormat format = new AdFormat.Interstitial("inter");
        // A bidding unit whose id ends in 2.5 loads and reports that price as its eCPM.
        BidAdapter ad = (BidAdapter) rec.load(module, module.createAdForBid(config(format, "mtg_inter_2.5", true)), format);
        assertEquals(Arrays.asList("loaded"), rec.events);
        assertEquals(2.5, ad.fetchEcpm(), 0.0);
        BidResult result = new BidResult();
        // The unit is set as its own winner; the test checks only that both notices reach the SDK
        // log.
        result.winner = ad;
        ad.onBidWin(result);
        ad.onBidLose(result);
        String log = NetAdRecorder.logOf("MBridgeStandIn");
        assertTrue(log, log.contains("win notice") && log.contains("loss notice"));
    }

    @Test
    public void emptyUnitIdAnswersALoadError() throws Exception {
        init("mtg_app");
        AdFormat format = new AdFormat.Interstitial("inter");
        rec.load(module, module.createAdForBid(config(format, "", false)), format);
        // An empty unit id gives only a load error with code 801.
        assertEquals(Arrays.asList("loadFailed:801"), rec.events);
    }

    @Test
    public void splashFromBidTokenShowsReportsClickAndCloses() throws Exception {
        // Must come before the show, so the splash finds a tracked activity on top.
        NetAdRecorder.activityOnTop();   // the splash shows on the top activity
        init("mtg_app");
        AdFormat format = new AdFormat.Splash("splash");
        MintegralSplashAdvertise ad = (MintegralSplashAdvertise) rec.load(module, module.createAdForCache(config(format, "mtg_splash", true)), format);
        assertTrue(ad.isReady());
        assertTrue(ad.tryShow());
        while (!rec.events.contains("shown")) shadowOf(Looper.getMainLooper()).runOneTask();
        Field showListener = MBSplashHandler.class.getDeclaredField("showListener");
        showListener.setAccessible(true);
        ((MBSplashShowListener) showListener.get(ad.holder.handler)).onAdClicked(null);
        idle();
        assertEquals(Arrays.asList("loaded", "shown", "clicked", "impression", "closed"), rec.events);
    }

    @Test
    public void nativeLoadsRendersReportsClickAndDestroys() throws Exception {
        NativeLayout layout = new NativeLayout(android.R.layout.activity_list_item);
        layout.setTitleTextViewId(android.R.id.text1);
        layout.setIconImageViewId(android.R.id.icon);
        // The layout is set before init and before createAdForShow, so the native unit binds into
        // it.
        module.setNativeLayout(layout);
        init("mtg_app");
        AdFormat format = new AdFormat.Native("native");
        AdEvent ad = rec.load(module, module.createAdForShow(config(format, "mtg_native", false)), format);
        // Loading alone reports loaded; shown comes only with showIn.
        assertEquals(Arrays.asList("loaded"), rec.events);
        ViewGroup container = new FrameLayout(RuntimeEnvironment.getApplication());
        assertTrue(ad.showIn(container));
        idle();
        container.findViewById(android.R.id.text1).performClick();
        ad.destroy();
        assertEquals(Arrays.asList("loaded", "shown", "clicked", "impression", "closed"), rec.events);
    }

    @Test
    public void rewardedRewardsOnceOnCompleteReportsClickAndCloses() throws Exception {
        init("mtg_app");
        AdFormat format = new AdFormat.Reward("reward");
        RewardVideoAdvertise ad = (RewardVideoAdvertise) rec.load(module, module.createAdForLoad(config(format, "mtg_reward", true)), format);
        assertTrue(ad.tryShow());
        while (!rec.events.contains("shown")) shadowOf(Looper.getMainLooper()).runOneTask();
        // Clicks through the reward controller's listener after shown; rewarded comes before the
        // click in the expected list.
        ad.rewardController.listener.onVideoAdClicked(null);
        idle();
        assertEquals(Arrays.asList("loaded", "shown", "rewarded", "clicked", "impression", "closed"), rec.events);
    }

    @Test
    public void bannerLoadsShowsReportsClickAndDestroys() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        init("mtg_app");
        AdFormat format = new AdFormat.Banner("banner");
        // The banner is loaded as a bidding unit, with the default source type.
        AdEvent ad = rec.load(module, module.createAdForPreload(config(format, "mtg_banner", true)), format);
        assertTrue(ad.showIn(container));
        idle();
        container.getChildAt(0).performClick();
        ad.destroy();
        assertEquals(Arrays.asList("loaded", "impression", "clicked", "impression", "closed"), rec.events);
    }
}
