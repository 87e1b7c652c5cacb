/*
 * Loads ads for one format. loadAds stores the config and runs the gate checks in
 * checkRequestStatus, which return a nonzero code on the first failure. It then groups ad units
 * from the configured sources by placement type in buildSources and passes that map through the
 * platform filters in applyMediation. createLoader picks a parallel or a serial cache controller
 * and keeps it, so that the gate checks and cancelLoad can reach it. selectResult asks the
 * strategies in list order, using the config that loadAds stored. The shared AdManager2.INSTANCE
 * supplies slots, stored ads and the bidder.
 */
package android.app;

import com.android.content.advertise.AdFormat;
import com.android.content.log.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public final class AdLoader2 {
    public final AdFormat adFormat;
    /**
     * Fixed at construction; selectResult tries these in this order.
     */
    public final List<AdStrategy> strategies;
    /**
     * Set by createLoader and cleared by cancelLoad; checkRequestStatus reads it to refuse a new
     * request with 815 while a load is still running.
     */
    public AdCacheController currentLoader;
    /**
     * Set only by loadAds, so selectResult passes null to isEligible if it runs before any loadAds
     * call.
     */
    public AdConfig3 config;

    public AdLoader2(final AdFormat format) {
        this.adFormat = format;
        this.strategies = CollectionsKt.listOf(
                new FacebookBidSelector(),
                new BidMerger()
        );
    }

    public final BidResult selectResult() {
        AdManager2 ad = AdManager2.INSTANCE;
        Map<String, List<AdEvent>> ads = ad.getAdsBySlot(this.adFormat.getId(), -4);
        // The first strategy that is eligible and returns a non-null list wins, and later
        // strategies are not asked; an empty but non-null list still goes to the bidder.
        for (AdStrategy selector : this.strategies) {
            if (!selector.isEligible(this.config)) {
                continue;
            }
            List<AdEvent> best = selector.selectBids(this.adFormat.getId(), ads);
            if (best == null) {
                continue;
            }
            String sid = this.adFormat.getId();
            return AdManager2.INSTANCE.bidder.bid(sid, best);
        }
        // Reached when every strategy was ineligible or returned null, including when the list is
        // empty.
        return null;
    }

    public final void cancelLoad() {
        if (this.currentLoader != null) {
            this.currentLoader.cancel();
        }
        // Cleared even when there was nothing to cancel, so the next checkRequestStatus sees no
        // running load.
        this.currentLoader = null;
    }

    /**
     * A source is kept only when its placement type maps to a bit that is set in the descriptor's
     * getAdCount mask. For example, type flag 4 with mask 5 (binary 101) gives 4, so the source is
     * kept; with mask 3 (binary 011) it gives 0, so the source is logged and skipped.
     */
    public final Map<String, List<AdEvent>> buildSources(AdFormat format, AdConfig3 conf) {
        List<InitParams> sources = conf.getSources();
        if (sources == null || sources.isEmpty()) {
            return MapsKt.emptyMap();
        }
        // Insertion order keeps placement types in the order they first appear in the config, and
        // later iteration over this map follows that order.
        LinkedHashMap slots = new LinkedHashMap();
        for (InitParams source : sources) {
            int flag;
            // A source name with no registered slot is logged and skipped.
            AdManager descriptor = AdManager2.INSTANCE.getSlot(source.getSourceName());
            if (descriptor == null) {
                LogUtil.INSTANCE.w(StringFogUtil.decode(new byte[]{}, new byte[]{}), "un support " + source.getSourceName() + " advertise source");
                continue;
            }
            String splatform = source.getPlacement();
            Integer priority = null;
            // Map the source type to its priority flag (the type names are hidden strings: compared one by one, the
            // first match wins, as in the switch)
            if (splatform != null) {
                {
                        if (splatform.equals(StringFogUtil.decode(new byte[]{}, new byte[]{}))) {
                            flag = 2;
                            priority = flag;
                        } else
                        if (splatform.equals(StringFogUtil.decode(new byte[]{}, new byte[]{}))) {
                            flag = 4;
                            priority = flag;
                        } else
                        if (splatform.equals(StringFogUtil.decode(new byte[]{}, new byte[]{}))) {
                            flag = 1;
                            priority = flag;
                        }
                }
            }
            // A null priority means the placement matched none of the three known types.
            if (splatform == null || priority == null) {
                LogUtil.INSTANCE.w(StringFogUtil.decode(new byte[]{}, new byte[]{}), "un support " + splatform + " type");
                continue;
            }
            if ((descriptor.getAdCount() & priority) == 0) {
                LogUtil.INSTANCE.w(StringFogUtil.decode(new byte[]{}, new byte[]{}), source.getSourceName() + " un support " + splatform + " priority");
                continue;
            }
            // setConfig runs, and the type's list is created, before the ad id check, so a source
            // with an empty id still configures its descriptor and can leave its type mapped to an
            // empty list.
            descriptor.setConfig(source);
            List<AdEvent> payload = (List) slots.get(splatform);
            if (payload == null) {
                payload = new ArrayList();
                slots.put(splatform, payload);
            }
            String sid = source.getAdId();
            if (sid == null || sid.length() == 0) {
                continue;
            }
            AdLoadConfig params = new AdLoadConfig(format, sid);
            params.setAdapterName(splatform);
            params.withZoneId(source.getAdId());
            params.setConfig(conf.getAdSource());
            params.setExtras(source.getExtra());
            AdEvent ad = null;
            // The format subtype picks which descriptor factory builds the unit; any other subtype
            // throws.
            if (format instanceof AdFormat.Splash) {
                ad = descriptor.createAdForCache(params);
            } else if (format instanceof AdFormat.Banner) {
                ad = descriptor.createAdForPreload(params);
            } else if (format instanceof AdFormat.Interstitial) {
                ad = descriptor.createAdForBid(params);
            } else if (format instanceof AdFormat.Native) {
                ad = descriptor.createAdForShow(params);
            } else if (format instanceof AdFormat.Reward) {
                ad = descriptor.createAdForLoad(params);
            } else {
                throw new NoWhenBranchMatchedException();
            }
            // A null unit means the descriptor does not support this format, and the source is
            // logged instead of added.
            if (ad != null) {
                ad.setAdFormat(format);
                ad.setRequest(conf);
                ad.setDefaultPrice(source.getPrice());
                payload.add(ad);
                continue;
            }
            LogUtil.INSTANCE.w(StringFogUtil.decode(new byte[]{}, new byte[]{}), source.getSourceName() + " un support " + format.getLabel() + " type");
        }
        return slots;
    }

    public final Map<String, List<AdEvent>> loadAds(int sourceType, AdConfig3 conf) throws AdException {
        Map<String, List<AdEvent>> sources;
        // Stored before the checks, so a rejected request still replaces the config that
        // selectResult will use.
        this.config = conf;
        int status = checkRequestStatus(this.adFormat, conf);
        if (status != 0) {
            throw AdException.Companion.fromErrorCode(status);
        } else {
            sources = applyMediation(buildSources(this.adFormat, conf), conf, sourceType);
            // Lists from all types are joined, so 809 is thrown only when every list is empty, for
            // example when every source had an empty ad id or every factory returned null.
            if (CollectionsKt.flatten(sources.values()).isEmpty()) {
                throw AdException.Companion.fromErrorCode(809);
            }
            return sources;
        }
    }

    public final Map<String, List<AdEvent>> applyMediation(Map<String, ? extends List<? extends AdEvent>> map, AdConfig3 conf, int sourceType) {
        // An empty map is returned unchanged without looking up any slot.
        if (map.isEmpty()) {
            return (Map) map;
        }
        ArrayList<AdEvent> all = new ArrayList<>();
        for (Map.Entry<String, ? extends List<? extends AdEvent>> entry : map.entrySet()) {
            CollectionsKt.addAll(all, (Iterable) entry.getValue());
        }
        ArrayList<AdManager.BidFilter> filters = new ArrayList<>();
        for (AdEvent ad : all) {
            ListenerSupport slot = AdManager2.INSTANCE.getSlot(ad.getPlatform());
            AdManager.BidFilter filter = null;
            // Only slots that implement BidFilter take part in filtering; other platforms pass
            // through untouched.
            if (slot instanceof AdManager.BidFilter) {
                filter = (AdManager.BidFilter) slot;
            }
            if (filter != null) {
                filters.add(filter);
            }
        }
        if (filters.isEmpty()) {
            return (Map) map;
        }
        // The set drops repeats, so a platform with several units runs its filter once. Each
        // filter receives the map returned by the one before it, so they are applied as a chain.
        Iterator<AdManager.BidFilter> iter = CollectionsKt.toSet(filters).iterator();
        while (iter.hasNext()) {
            map = iter.next().filterAds(map, conf, sourceType);
        }
        return (Map) map;
    }

    public final AdCacheController createLoader(int sourceType, AdConfig3 conf) {
        LogUtil.INSTANCE.d(StringFogUtil.decode(new byte[]{}, new byte[]{}), "(" + this.adFormat.getId() + ") " + this.adFormat.getLabel() + " advertise request request_parallel=" + conf.getAdSource().isParallel());
        AdCacheController serialCacheManager;
        if (conf.getAdSource().isParallel()) {
            // Runs up to the configured limit of loads at once; otherwise SerialCacheManager is
            // used.
            serialCacheManager = new ParallelAdCache(conf.getAdSource().getParallelLimit());
        } else {
            serialCacheManager = new SerialCacheManager();
        }
        // Replaces any previous controller without cancelling it.
        this.currentLoader = serialCacheManager;
        return serialCacheManager;
    }

    /**
     * The checks run in a fixed order and the first failure decides the code; 0 means the request
     * may go ahead.
     */
    public final int checkRequestStatus(AdFormat format, AdConfig3 conf) {
        Integer status = conf.getRequestStatus();
        LogUtil.INSTANCE.d(StringFogUtil.decode(new byte[]{}, new byte[]{}), "(" + format.getId() + ") " + format.getLabel() + " advertise request status:" + (status != null && status == 1));
        // A null status, or any value other than 1, is refused with 811.
        if (status == null || status != 1) {
            return 811;
        }
        AdConfig2 config = conf.getAdSource();
        long now = System.currentTimeMillis();
        long interval_t = config.getInterval();
        AppSettings appSettings = AppSettings.instance;
        long last_show_t = AdShowRecord.getLastShowTime(format.getId());
        LogUtil.INSTANCE.d(StringFogUtil.decode(new byte[]{}, new byte[]{}), "(" + format.getId() + ") " + format.getLabel() + " advertise request req_cd_t:" +
                "[interval=" + (interval_t / 1000) + "s, last=" + TimeFormatterKt.millisToString(last_show_t) + ", now=" + TimeFormatterKt.millisToString(now) + "]");
        // For example, with last show 10000 ms and interval 30000 ms, a request at now 35000 is
        // refused with 812 because 35000 is less than 40000, while one at 40000 passes.
        if (now < last_show_t + interval_t) {
            return 812;
        }
        int show_count = AdShowRecord.getShowCount(format.getId());
        int max_count = config.getMaxCount();
        LogUtil.INSTANCE.d(StringFogUtil.decode(new byte[]{}, new byte[]{}), "(" + format.getId() + ") " + format.getLabel() + " advertise request req_max_t:" +
                "[maxCount=" + max_count + ", todayShowCount=" + show_count + "]");
        // A request is refused once the count reaches the maximum, so a maxCount of 0 refuses
        // every request.
        if (max_count <= show_count) {
            return 813;
        }
        AdCacheController loader = this.currentLoader;
        // When no controller has been created yet, the load counts as not running.
        boolean is_request = loader != null && loader.isLoading();
        LogUtil.INSTANCE.d(StringFogUtil.decode(new byte[]{}, new byte[]{}), "(" + format.getId() + ") " + format.getLabel() + " advertise request loading:" + is_request);
        if (is_request) {
            return 815;
        }
        return 0;
    }

}
