/*
 * Drives the ad core with an in-memory network registered under NET. Its units report fill or
 * failure on the main looper, so most tests load, idle the looper to deliver the callbacks, then
 * check the order a Recorder captured. config() turns zone/price pairs into network items, and
 * unit() builds single units for the loaders used directly. setUp replaces only the module, so
 * each test uses its own format id to keep the shared show counts, intercept counts and cache
 * apart.
 */
package android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.android.content.advertise.AdFormat;
import com.android.content.advertise.widget.NativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The ad core's jobs (load through AdLoader, show and bid, caps) and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class AdCoreJobsTest {
    /**
     * Used both as the registry key and as every item's network, so config items resolve to this
     * module.
     */
    private static final String NET = "testnet";

    /** A test-only network module: its units fill on the main looper, a zone id starting with "fail" answers a load error. */
    static final class TestModule extends ListenerSupport {
        /**
         * Zone ids in the order onLoad ran. Each one is added before the result is posted, so a
         * test can see which loads started before it idles the looper.
         */
        final List<String> loads = new ArrayList<>();

        @Override public String getName() { return NET; }
        /**
         * Every creation path returns a new TestAd, so the core's choice of path does not change
         * how the test behaves.
         */
        @Override public AdEvent createAdForLoad(AdLoadConfig c) { return new TestAd(c, this); }
        @Override public AdEvent createAdForPreload(AdLoadConfig c) { return new TestAd(c, this); }
        @Override public AdEvent createAdForBid(AdLoadConfig c) { return new TestAd(c, this); }
        @Override public AdEvent createAdForCache(AdLoadConfig c) { return new TestAd(c, this); }
        @Override public AdEvent createAdForShow(AdLoadConfig c) { return new TestAd(c, this); }
        @Override public int getAdCount() { return 7; }
        @Override public boolean isAvailable() { return true; }
        @Override public void setConfig(InitParams initParams) { }
        @Override public void setNativeLayout(NativeLayout nativeLayout) { }
    }

    static final class TestAd extends AdEvent {
        private final TestModule module;
        /**
         * Set by createAd. onLoad's posted task calls it, so createAd must run before that task is
         * delivered.
         */
        AdListener2 listener;

        TestAd(AdLoadConfig config, TestModule module) {
            super(config.zoneId, config.adapterName);
            this.module = module;
        }

        @Override public String getPlatform() { return NET; }
        @Override public String getNetworkName() { return getZoneId().startsWith("med") ? "" : NET; }  // "med": mediation
        @Override public double fetchEcpm() { return 0; }
        @Override public AdEvent createAd(AdListener2 l) { listener = l; return this; }

        /**
         * The result goes to the listener only when the main looper is idled: zones starting with
         * "fail" answer onLoadFailed with 801, and all others store data and answer onAdLoaded.
         */
        @Override
        public void onLoad(AdFormat format) {
            super.onLoad(format);
            module.loads.add(getZoneId());
            new Handler(Looper.getMainLooper()).post(() -> {
                if (getZoneId().startsWith("fail")) {
                    listener.onLoadFailed(801, "no fill");
                } else {
                    onDataLoaded(null);
                    listener.onAdLoaded(this);
                }
            });
        }

        /**
         * Fires the whole show sequence at once. The show test's recorder sees shown, clicked,
         * rewarded and closed but no impression, so recordImpression does not reach the recorder's
         * onAdImpression.
         */
        @Override
        public boolean performShow() {
            listener.onAdShown(this);
            recordImpression(null);
            listener.onAdClicked(this);
            listener.onAdRewarded(this);
            listener.onAdClosed();
            return true;
        }
    }

    /** Records what AdLoader (or a loader) reports, in order. */
    static final class Recorder implements AdListener2 {
        final List<String> events = new ArrayList<>();
        final List<AdEvent> shown = new ArrayList<>();

        @Override public void onSourceLoaded(AdEvent ad) { events.add("sourceLoaded:" + ad.getZoneId()); }
        @Override public void onAdLoaded(AdEvent ad) { events.add("loaded:" + ad.getZoneId()); }
        @Override public void onSourceLoadFailed(int code, String message) { events.add("sourceLoadFailed:" + code); }
        @Override public void onLoadFailed(int code, String message) { events.add("loadFailed:" + code); }
        /**
         * Keeps the shown unit itself, so the show test can check which zone won.
         */
        @Override public void onAdShown(AdEvent ad) { shown.add(ad); events.add("shown:" + ad.getZoneId()); }
        @Override public void onAdImpression(AdEvent ad) { events.add("impression"); }
        @Override public void onAdClicked(AdEvent ad) { events.add("clicked"); }
        @Override public void onAdRewarded(AdEvent ad) { events.add("rewarded"); }
        @Override public void onShowFailed(int code, String message) { events.add("showFailed:" + code); }
        @Override public void onAdClosed() { events.add("closed"); }
        @Override public void onLoadComplete(boolean noCache) { events.add("complete"); }
    }

    private TestModule module;

    /**
     * A new module each test replaces the last one in AdManager2.slotRegistry, so loads starts
     * empty.
     */
    @Before
    public void setUp() {
        module = new TestModule();
        AdManager2.slotRegistry.put(NET, module);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An ad config whose network items are the given zone ids, priced as given. */
    private static AdConfig3 config(String formatId, boolean parallel, Object... zonesAndPrices) {
        AdConfig3 conf = new AdConfig3();
        conf.formatId = formatId;
        conf.config.enabled = true;
        // An interval of 0 means a recent show never blocks a load; the 812 test raises it.
        conf.config.setInterval(0);
        conf.config.setRetryCount(5);   // the daily max
        // parallel=false makes the config single.
        conf.config.setSingle(!parallel);
        conf.config.setMaxItems(1);
        for (int i = 0; i < zonesAndPrices.length; i += 2) {
            InitParams item = new InitParams();
            item.network = NET;
            item.placement = "";
            item.adId = (String) zonesAndPrices[i];
            item.price = (Double) zonesAndPrices[i + 1];
            conf.items.add(item);
        }
        return conf;
    }

    private static AdLoader loader(AdFormat format, Recorder rec) {
        AdLoader loader = new AdLoader(format);
        loader.addListener(rec);
        return loader;
    }

    private TestAd unit(AdFormat format, String zone) {
        TestAd ad = new TestAd(new AdLoadConfig(format, zone), module);
        ad.setAdFormat(format);
        return ad;
    }

    // --- jobs ---

    @Test
    public void loadBuildsTheSourcesLoadsThemAndCachesTheAds() {
        AdFormat format = new AdFormat.Interstitial("job_load");
        Recorder rec = new Recorder();
        // Two zones in parallel: both load, one loaded event is reported, and both ads end up
        // cached under the format id.
        loader(format, rec).load(config("job_load", true, "zone-a", 2.0, "zone-b", 1.0), 0);
        idle();
        assertTrue(module.loads.containsAll(Arrays.asList("zone-a", "zone-b")));
        assertEquals(1, rec.events.stream().filter(e -> e.startsWith("loaded:")).count());
        assertTrue(AdManager2.INSTANCE.nativeCache.hasAd("job_load"));
        // Flattening the per-slot lists gives both zone ids, so the unit that was not reported is
        // cached as well.
        assertEquals(new java.util.HashSet<>(Arrays.asList("zone-a", "zone-b")),
                AdManager2.INSTANCE.getAdsBySlot("job_load", 1).values().stream().flatMap(List::stream)
                        .map(AdEvent::getZoneId).collect(java.util.stream.Collectors.toSet()));
    }

    @Test
    public void allFailingReportsTheFailureOnce() {
        AdFormat format = new AdFormat.Reward("job_fail");
        Recorder rec = new Recorder();
        // Two failing units in a serial config.
        loader(format, rec).load(config("job_fail", false, "fail-1", 2.0, "fail-2", 1.0), 0);
        idle();
        // The two failures produce one of each failure event, in this order, with complete first.
        assertEquals(Arrays.asList("complete", "loadFailed:801", "sourceLoadFailed:801"), rec.events);
        assertFalse(AdManager2.INSTANCE.nativeCache.hasAd("job_fail"));
    }

    @Test
    public void showPicksTheHighestPriceAndReportsItsEvents() {
        AdFormat format = new AdFormat.Interstitial("job_show");
        Recorder rec = new Recorder();
        AdLoader loader = loader(format, rec);
        // Load order is low then high; the show still picks high because its price, 3.0, is above
        // 1.0.
        loader.load(config("job_show", true, "low", 1.0, "high", 3.0), 0);
        idle();
        // Clearing the load events leaves only what the show reports.
        rec.events.clear();
        assertTrue(loader.fetch(null, null, null));
        assertEquals("high", rec.shown.get(0).getZoneId());
        assertEquals(Arrays.asList("shown:high", "clicked", "rewarded", "closed"), rec.events);
        // One show is recorded under the format id.
        assertEquals(1, AdShowRecord.getShowCount("job_show"));
    }

    @Test
    public void showWithoutAnAdReports901() {
        Recorder rec = new Recorder();
        // Nothing was loaded for this format, so fetch returns false and reports only showFailed
        // with 901.
        assertFalse(loader(new AdFormat.Interstitial("job_empty"), rec).fetch(null, null, null));
        assertEquals(Arrays.asList("showFailed:901"), rec.events);
    }

    // --- request caps ---

    @Test
    public void disabledRequestAnswers811() {
        Recorder rec = new Recorder();
        AdConfig3 conf = config("cap_811", true, "zone-a", 1.0);
        conf.config.enabled = false;
        loader(new AdFormat.Interstitial("cap_811"), rec).load(conf, 0);
        // Checked without idling: 811 is the first event, and the empty loads list shows that no
        // unit started.
        assertEquals("loadFailed:811", rec.events.get(0));
        assertTrue(module.loads.isEmpty());
    }

    @Test
    public void showIntervalAnswers812() {
        Recorder rec = new Recorder();
        AdConfig3 conf = config("cap_812", true, "zone-a", 1.0);
        // A show has just been recorded and the interval is 60_000, so the load falls inside the
        // interval.
        conf.config.setInterval(60_000);
        AdShowRecord.recordShow("cap_812");
        loader(new AdFormat.Interstitial("cap_812"), rec).load(conf, 0);
        assertEquals("loadFailed:812", rec.events.get(0));
    }

    @Test
    public void dailyMaxAnswers813() {
        Recorder rec = new Recorder();
        AdConfig3 conf = config("cap_813", true, "zone-a", 1.0);
        // A daily max of 1 with one show already recorded means the cap is reached before loading.
        conf.config.setRetryCount(1);
        AdShowRecord.recordShow("cap_813");
        loader(new AdFormat.Interstitial("cap_813"), rec).load(conf, 0);
        assertEquals("loadFailed:813", rec.events.get(0));
    }

    @Test
    public void loadWhileLoadingAnswers815() {
        Recorder rec = new Recorder();
        AdLoader loader = loader(new AdFormat.Interstitial("cap_815"), rec);
        loader.load(config("cap_815", false, "zone-a", 1.0), 0);
        // The first load is still in flight because the looper was not idled, so this second call
        // gets 815.
        loader.load(config("cap_815", false, "zone-a", 1.0), 0);
        assertTrue(rec.events.contains("loadFailed:815"));
    }

    // --- loader stop rules ---

    @Test
    public void serialLoaderStopsAtTheFirstSuccess() {
        AdFormat format = new AdFormat.Reward("rule_serial");
        Recorder rec = new Recorder();
        SerialAdLoader loader = new SerialAdLoader();
        loader.listener = rec;
        loader.startLoad(format, new ArrayList<>(Arrays.asList(
                unit(format, "fail-1"), unit(format, "ok-1"), unit(format, "ok-2"))));
        idle();
        // fail-1 fails and ok-1 fills, so ok-2 never starts and only one loaded event is reported.
        assertEquals(Arrays.asList("fail-1", "ok-1"), module.loads);
        assertEquals(Arrays.asList("loaded:ok-1"), rec.events);
        assertFalse(loader.isLoading());
    }

    @Test
    public void serialChainStopsAtTheFirstFailureAndReportsItOnce() {
        AdFormat format = new AdFormat.Reward("rule_chain");
        Recorder rec = new Recorder();
        SerialAdChain chain = new SerialAdChain();
        chain.listener = rec;
        chain.startLoad(format, new ArrayList<>(Arrays.asList(
                unit(format, "ok-1"), unit(format, "fail-1"), unit(format, "ok-2"))));
        idle();
        // Unlike SerialAdLoader, the chain goes on after a success and stops at the first failure,
        // so ok-2 never starts.
        assertEquals(Arrays.asList("ok-1", "fail-1"), module.loads);
        assertEquals(Arrays.asList("loaded:ok-1", "loadFailed:801"), rec.events);
    }

    @Test
    public void parallelLoaderLoadsAllAtOnceAndReportsAllFailedOnce() {
        AdFormat format = new AdFormat.Reward("rule_parallel");
        Recorder rec = new Recorder();
        ParallelLoader loader = new ParallelLoader();
        loader.listener = rec;
        loader.startLoad(format, new ArrayList<>(Arrays.asList(
                unit(format, "fail-1"), unit(format, "fail-2"), unit(format, "ok-1"))));
        // Before idling, all three units have already started and the loader still reports
        // loading.
        assertEquals(Arrays.asList("fail-1", "fail-2", "ok-1"), module.loads);
        assertTrue(loader.isLoading());
        idle();
        // Two failures and one fill give only the loaded event: no 801 is reported once a unit
        // fills.
        assertEquals(Arrays.asList("loaded:ok-1"), rec.events);
        assertFalse(loader.isLoading());

        Recorder failed = new Recorder();
        ParallelLoader all = new ParallelLoader();
        all.listener = failed;
        all.startLoad(format, new ArrayList<>(Arrays.asList(unit(format, "fail-3"), unit(format, "fail-4"))));
        idle();
        // When every unit fails, 801 is reported once, not once per unit.
        assertEquals(Arrays.asList("loadFailed:801"), failed.events);

        Recorder late = new Recorder();
        ParallelLoader first = new ParallelLoader();
        first.listener = late;
        first.startLoad(format, new ArrayList<>(Arrays.asList(unit(format, "ok-2"), unit(format, "fail-5"))));
        idle();
        assertEquals(Arrays.asList("loaded:ok-2"), late.events);   // a success ends the run: no 801 after it
    }

    @Test
    public void interceptedUnitsAreSkipped() {
        AdFormat format = new AdFormat.Reward("rule_intercept");
        Recorder rec = new Recorder();
        SerialAdLoader loader = new SerialAdLoader();
        loader.listener = rec;
        // Returning null drops a unit before it loads, and returning the ad keeps it, so only ok-2
        // loads.
        loader.interceptor = ad -> ad.getZoneId().equals("ok-1") ? null : ad;
        loader.startLoad(format, new ArrayList<>(Arrays.asList(unit(format, "ok-1"), unit(format, "ok-2"))));
        idle();
        assertEquals(Arrays.asList("ok-2"), module.loads);

        loader.interceptor = ad -> null;   // all intercepted: the load ends in 801, serial and parallel alike
        loader.startLoad(format, new ArrayList<>(Arrays.asList(unit(format, "ok-3"))));
        ParallelLoader parallel = new ParallelLoader();
        parallel.listener = rec;
        parallel.interceptor = loader.interceptor;
        parallel.startLoad(format, new ArrayList<>(Arrays.asList(unit(format, "ok-4"))));
        // No idle is needed for the two 801 events, because with every unit dropped each loader
        // reports the failure at once.
        assertEquals(Arrays.asList("loaded:ok-2", "loadFailed:801", "loadFailed:801"), rec.events);
    }

    @Test
    public void blockLoaderEndsWithTheCachedMediationAdWhenTheWaterfallFails() {
        AdFormat format = new AdFormat.Reward("rule_block");
        // A med-1 unit holding data is put into AdManager2 under the format id before the
        // waterfall starts.
        TestAd cached = unit(format, "med-1");
        cached.onDataLoaded(null);
        AdManager2.INSTANCE.putAd("rule_block", cached);
        Recorder rec = new Recorder();
        AdBlockLoader loader = new AdBlockLoader();
        loader.listener = rec;
        loader.startLoad(format, new ArrayList<>(Arrays.asList(unit(format, "fail-1"), unit(format, "med-1"))));
        idle();
        // fail-1's failure is not reported; the run ends with the cached med-1 as its single
        // loaded event.
        assertEquals(Arrays.asList("loaded:med-1"), rec.events);
    }

    // --- bidding ---

    @Test
    public void simpleBidderFirstWinsSecondIsRunnerUp() {
        AdFormat format = new AdFormat.Interstitial("bid");
        TestAd first = unit(format, "first");
        first.setDefaultPrice(3.0);
        TestAd second = unit(format, "second");
        second.setDefaultPrice(2.0);
        TestAd third = unit(format, "third");
        third.setDefaultPrice(1.0);
        // With prices 3.0, 2.0 and 1.0, the winner is the highest, and loser is the runner-up
        // second, not the lowest.
        BidResult result = new SimpleBidder().bid("bid", Arrays.asList(first, second, third));
        assertSame(first, result.winner);
        assertSame(second, result.loser);
        assertEquals(2.0, first.getBidInfo().getEcpm(), 0.0);   // the winner learns the runner-up's price
        assertEquals(3.0, second.getBidInfo().getEcpm(), 0.0);  // each loser learns the winner's
        assertEquals(3.0, third.getBidInfo().getEcpm(), 0.0);
    }

    @Test
    public void bidMergerOrdersByPriceHighestFirst() {
        AdFormat format = new AdFormat.Interstitial("merge");
        TestAd low = unit(format, "low");
        low.setDefaultPrice(1.0);
        TestAd high = unit(format, "high");
        high.setDefaultPrice(5.0);
        TestAd mid = unit(format, "mid");
        mid.setDefaultPrice(3.0);
        java.util.Map<String, List<AdEvent>> groups = new java.util.HashMap<>();
        groups.put("", Arrays.asList(low, high, mid));
        // Ordered from highest to lowest price: high at 5.0 first, low at 1.0 last.
        List<AdEvent> merged = new BidMerger().selectBids("merge", groups);
        assertSame(high, merged.get(0));
        assertSame(low, merged.get(merged.size() - 1));
    }

    // --- frequency caps ---

    @Test
    public void maxCountCapInterceptsAtTheMaximumAndRecords() {
        AdFetchPolicy policy = new AdFetchPolicy();
        policy.maxShowCount = 2;
        FrequencyCap cap = new FrequencyCap.MaxCountCap("max_type");
        AdInterceptCounter.INSTANCE.recordShow("fc_max", "max_type");
        // With a maximum of 2, one recorded show does not cap.
        assertFalse(cap.isCapped("fc_max", policy));
        AdInterceptCounter.INSTANCE.recordShow("fc_max", "max_type");
        assertTrue(cap.isCapped("fc_max", policy));
        // Only the check that capped counts as an intercept; the earlier false check added
        // nothing.
        assertEquals(1, AdInterceptCounter.INSTANCE.getInterceptCount("fc_max", "max_type"));
    }

    @Test
    public void intervalCapInterceptsOnClickRateThenWithinTheWindow() {
        AdFetchPolicy policy = new AdFetchPolicy();
        policy.intervalMillis = 60_000L;
        policy.recentShowCount = 2;
        policy.clickRatePercent = 50;
        FrequencyCap cap = new FrequencyCap.IntervalCap("int_type");
        AdInterceptCounter c = AdInterceptCounter.INSTANCE;
        // Robolectric's clock starts near 0: move it past the window so "no window yet" (start 0) is over, as on a device
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(2));
        c.recordShow("fc_int", "int_type");
        c.recordShow("fc_int", "int_type");
        assertFalse(cap.isCapped("fc_int", policy));        // 2 shows, no click
        c.recordClick("fc_int", "int_type");
        assertTrue(cap.isCapped("fc_int", policy));         // click rate 50% starts the window
        assertTrue(c.getStartTime("fc_int", "int_type") > 0);
        assertTrue(cap.isCapped("fc_int", policy));         // inside the window
        // Two shows and one click give 50%, which reaches clickRatePercent 50. Only the two capped
        // checks count as intercepts.
        assertEquals(2, c.getInterceptCount("fc_int", "int_type"));
    }
}
