package android.app;

import com.android.content.advertise.widget.NativeLayout;

import java.util.List;
import java.util.Map;

public interface AdManager {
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

    interface BidFilter {
        Map<String, List<AdEvent>> filterAds(
                Map<String, ? extends List<? extends AdEvent>> ecpmGroupedMap,
                AdConfig config,
                int requestCount);
    }

    interface InitListener {
        void onInitialized();
    }
}
