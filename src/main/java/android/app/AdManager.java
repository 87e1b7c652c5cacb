/*
 * Contract for one ad network platform. It creates AdEvent instances for the load, preload, bid,
 * cache and show paths, reports its availability, and notifies InitListener callbacks when its SDK
 * is ready. AdEvent.load depends on that notification whenever the platform is not yet available.
 */
package android.app;

import com.android.content.advertise.widget.NativeLayout;

import java.util.List;
import java.util.Map;

public interface AdManager {
    // AdManager2's app id and key as the 216/219 events read them (first read after AdvertiseSdk.init)
    String appId = AdManager2.appId;
    String appKey = AdManager2.appKey;

    String getName();

    AdEvent createAdForLoad(AdLoadConfig adLoadConfig);

    AdEvent createAdForPreload(AdLoadConfig adLoadConfig);

    AdEvent createAdForBid(AdLoadConfig adLoadConfig);

    AdEvent createAdForCache(AdLoadConfig adLoadConfig);

    AdEvent createAdForShow(AdLoadConfig adLoadConfig);

    int getAdCount();

    boolean isAvailable();

    void setConfig(InitParams initParams);

    void setNativeLayout(NativeLayout nativeLayout);

    void addInitListener(InitListener initListener);

    void removeInitListener(InitListener initListener);

    /**
     * Groups candidate ads by ecpm key and trims them to at most requestCount under the given
     * config.
     */
    interface BidFilter {
        Map<String, List<AdEvent>> filterAds(
                Map<String, ? extends List<? extends AdEvent>> ecpmGroupedMap,
                AdConfig3 config,
                int requestCount);
    }

    /**
     * Registered through addInitListener and called once the platform SDK is initialized;
     * AdEvent's callback removes itself when called.
     */
    interface InitListener {
        void onInitialized();
    }
}
