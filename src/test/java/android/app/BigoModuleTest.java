/*
 * Drives each Bigo unit kind through the ad core's order of calls and checks what the unit
 * reports. The order is: build with a create method, load through NetAdRecorder.load, show, click,
 * then destroy or close. setUp configures the module once per test and drains the main looper, so
 * init has finished before any test asserts on the module. Each test builds its own unit and
 * compares the recorder's ordered event names, or the log written under the BigoStandIn tag, with
 * what it expects.
 */
package android.app;

import static android.app.NetAdRecorder.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
    /**
     * A new test instance is made for every test method, so each test's event list starts empty.
     */
    private final NetAdRecorder rec = new NetAdRecorder();

    @Before
    public void setUp() throws Exception {
        module = new BigoAdProvider(RuntimeEnvironment.getApplication());
        InitParams params = new InitParams();
        params.extras = new JSONObject().put("", "bigo_app");   // the hidden key decodes to an empty name
        module.setConfig(params);
        // Runs whatever setConfig left queued on the main looper, so that isAvailable already
        // holds when a test begins.
        idle();
    }

    @Test
    public void sdkInitMakesTheModuleAvailable() {
        assertTrue(module.isAvailable());
    }

    @Test
    public void bannerLoadsShowsReportsClickAndDestroys() {
        // The banner is shown into a container that sits in a real, set-up activity's content
        // view.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        AdFormat format = new AdFormat.Banner("banner");
        AdEvent ad = rec.load(module, module.createAdForPreload(new AdLoadConfig(format, "bigo_banner")), format);
        assertTrue(ad.showIn(container));
        // After showIn, the banner's view is the container's first child; clicking it yields the
        // clicked event between the two impressions.
        container.getChildAt(0).performClick();
        ad.destroy();
        assertEquals(Arrays.asList("loaded", "impression", "clicked", "impression", "closed"), rec.events);
    }

    @Test
    public void interstitialLoadsShowsReportsClickAndCloses() {
        AdFormat format = new AdFormat.Interstitial("inter");
        // The interstitial is built with createAdForBid and cast to its provider type, so the test
        // can reach tryShow.
        InterstitialAdProvider ad = (InterstitialAdProvider) rec.load(module, module.createAdForBid(new AdLoadConfig(format, "bigo_inter")), format);
        // The click is reported before the show, so clicked comes ahead of the impressions in the
        // expected list.
        new InterstitialInteractionListener(ad, rec).onAdClicked();
        assertTrue(ad.tryShow());
        // Drains the tasks tryShow queued, so the impressions and the close are recorded before
        // the assertion.
        idle();
        assertEquals(Arrays.asList("loaded", "clicked", "impression", "impression", "closed"), rec.events);
    }

    @Test
    public void nativeVideoIsMutedAndPlayedAndReportsClickAndDestroy() {
        NativeLayout layout = new NativeLayout(android.R.layout.activity_list_item);
        layout.setTitleTextViewId(android.R.id.text1);
        layout.setIconImageViewId(android.R.id.icon);
        // The layout must be on the module before createAdForShow, because the native unit binds
        // its title and icon into it.
        module.setNativeLayout(layout);
        AdFormat format = new AdFormat.Native("native");
        AdEvent ad = rec.load(module, module.createAdForShow(new AdLoadConfig(format, "bigo_native")), format);
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        assertTrue(ad.showIn(container));
        idle();
        // Clicks the bound title view, which the unit reports as clicked before the destroy's
        // impression and close.
        container.findViewById(android.R.id.text1).performClick();
        ad.destroy();
        assertEquals(Arrays.asList("loaded", "shown", "clicked", "impression", "closed"), rec.events);
        String log = NetAdRecorder.logOf("BigoStandIn");
        // Passing the log as the failure message shows what the SDK did log if either video line
        // is missing.
        assertTrue(log, log.contains("video mute=true") && log.contains("video play muted=true"));
    }

    @Test
    public void splashLoadsShowsReportsClickAndCloses() {
        AdFormat format = new AdFormat.Splash("splash");
        SplashAdAdapter ad = (SplashAdAdapter) rec.load(module, module.createAdForCache(new AdLoadConfig(format, "bigo_splash")), format);
        new SplashInteractionListener(ad, rec).onAdClicked();
        assertTrue(ad.tryShow());
        idle();
        assertEquals(Arrays.asList("loaded", "clicked", "impression", "impression", "closed"), rec.events);
    }

    @Test
    public void winAndLossNoticesReachTheBidWithTheOtherPrice() {
        AdFormat format = new AdFormat.Interstitial("inter");
        BidAdBase ad = (BidAdBase) rec.load(module, module.createAdForBid(new AdLoadConfig(format, "bigo_inter_3.5")), format);
        // The unit id ends in 3.5, and the bid unit gives that back as its eCPM.
        assertEquals(3.5, ad.fetchEcpm(), 0.0);
        // the other bid: a unit the core priced from its source (AdLoader2 sets the source's price as the default)
        AdEvent other = module.createAdForBid(new AdLoadConfig(format, "bigo_inter_other"));
        // Priced the way the core prices a unit from its source, here at 2.0.
        other.setDefaultPrice(2.0);
        BidResult result = new BidResult();
        result.winner = other;
        // The same unit is both winner and loser, so the win notice's second price and the loss
        // notice's winner price both read 2.0.
        result.loser = other;
        ad.onBidWin(result);
        ad.onBidLose(result);
        String log = NetAdRecorder.logOf("BigoStandIn");
        assertTrue(log, log.contains("win notice slot=bigo_inter_3.5 price=3.5 second=2.0"));
        assertTrue(log, log.contains("loss notice slot=bigo_inter_3.5 price=3.5 winner=2.0"));
    }
}
