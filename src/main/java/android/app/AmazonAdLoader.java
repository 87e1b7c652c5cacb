/*
 * Puts an Amazon pre-bid request in front of the first load of each AppLovin MAX banner,
 * interstitial or rewarded ad, and falls back to a plain MAX load when no Amazon app or slot id is
 * set. Each load method reads the ids from its AdConfig2 and runs initialize once per loader. It
 * then uses guardFor to choose between a DTBAdRequest, whose callback later calls loadAd on the
 * same ad, and an immediate loadAd. The initialized flag and the guards map are shared by the
 * three load methods, so a given ad object and unit id pair goes through Amazon only once per
 * loader.
 */
package android.app;

import android.content.Context;

import com.amazon.aps.ads.model.ApsAdNetwork;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdNetworkInfo;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdSize;
import com.amazon.device.ads.MRAIDPolicy;
import com.android.content.config.ConfigSettings;
import com.android.content.log.LogUtil;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdkUtils;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AmazonAdLoader {
    public final Context context;
    /**
     * Set by the first initialize call; later calls with any app id return at once, so the first
     * app id registered is the one the Amazon SDK keeps.
     */
    public final AtomicBoolean initialized;
    /**
     * Keyed by the ad object's hash code joined with the unit id; this class only adds entries, so
     * the map grows with each distinct ad and unit pair.
     */
    public final HashMap<String, AtomicBoolean> guards;

    public AmazonAdLoader(Context context) {
        this.context = context;
        this.initialized = new AtomicBoolean(false);
        this.guards = new HashMap<>();
    }

    // One flag per ad instance and unit: only the first load goes through an Amazon pre-bid request.
    public final AtomicBoolean guardFor(String unitId) {
        // A missing key gets a fresh false flag that is stored before it is returned, so later
        // lookups for the same key see the flag the first caller flipped.
        AtomicBoolean existing = guards.get(unitId);
        if (existing != null) return existing;
        AtomicBoolean created = new AtomicBoolean(false);
        guards.put(unitId, created);
        return created;
    }

    public final void initialize(String appId) {
        // compareAndSet lets only the first caller through; for example initialize("A") then
        // initialize("B") registers A and leaves B unused.
        if (!initialized.compareAndSet(false, true)) return;
        ConfigSettings cfg = ConfigSettings.INSTANCE;
        // Amazon SDK testing and logging follow the same LOG_ENABLE switch as this app's own logs.
        AdRegistration.enableTesting(cfg.getLOG_ENABLE());
        AdRegistration.enableLogging(cfg.getLOG_ENABLE());
        AdRegistration.getInstance(appId, context);
        // The MRAID version list is set empty together with the CUSTOM policy, after getInstance
        // has registered the app id.
        AdRegistration.setMRAIDSupportedVersions(new String[]{});
        AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM);
        LogUtil.INSTANCE.v(StringDecoder2.decode(new byte[]{}, new byte[]{}), "[initialize](appId:" + appId + ") max-amazon start initialize");
    }

    public final void loadBanner(String unitId, MaxAdView adView, AdConfig2 source) {
        // A null source, or a null or empty Amazon app id, skips Amazon entirely and loads the
        // banner through MAX alone.
        String appId = (source != null) ? source.getAmazonAppId() : null;
        if (appId == null || appId.length() == 0) {
            adView.loadAd();
            return;
        }
        initialize(appId);
        if (!initialized.get()) {
            LogUtil.INSTANCE.v(StringDecoder2.decode(new byte[]{}, new byte[]{}), StringDecoder2.decode(new byte[]{}, new byte[]{}));
            adView.loadAd();
            return;
        }
        // source cannot be null here, since a null source already returned above.
        String slotId = source.getAmazonSlotId();
        if (slotId == null || slotId.length() == 0) {
            LogUtil.INSTANCE.v(StringDecoder2.decode(new byte[]{}, new byte[]{}), StringDecoder2.decode(new byte[]{}, new byte[]{}));
            adView.loadAd();
            return;
        }
        // The key is the view's hash code followed by the unit id, for example 12345 and "unitA"
        // give "12345unitA", so one view used for two units gets two flags.
        AtomicBoolean guard = guardFor(adView.hashCode() + unitId);
        // Only the first load for a key starts the Amazon request; here MAX's loadAd is not
        // called, BannerLoadCallback calls it once Amazon answers.
        if (guard.compareAndSet(false, true)) {
            DTBAdRequest adRequest = new DTBAdRequest(context, new DTBAdNetworkInfo(ApsAdNetwork.MAX));
            // The Amazon size is taken from MAX's banner format, so both requests use the same
            // width and height.
            AppLovinSdkUtils.Size adSize = MaxAdFormat.BANNER.getSize();
            DTBAdSize dtbAdSize = new DTBAdSize(adSize.getWidth(), adSize.getHeight(), slotId);
            adRequest.setSizes(dtbAdSize);
            adRequest.loadAd(new BannerLoadCallback(adView));
            LogUtil.INSTANCE.v(StringDecoder2.decode(new byte[]{}, new byte[]{}), "[amazon](" + slotId + ") start load");
        } else {
            // Every later load for the same key skips Amazon and goes straight to MAX.
            adView.loadAd();
            LogUtil.INSTANCE.v(StringDecoder2.decode(new byte[]{}, new byte[]{}), "[amazon](" + slotId + ") load again");
        }
    }

    public final void loadInterstitial(String unitId, MaxInterstitialAd ad, AdConfig2 source) {
        String appId = (source != null) ? source.getAmazonAppId() : null;
        // Same fallback order as loadBanner: a missing app id, then a missing slot id, each end in
        // a plain MAX load.
        if (appId == null || appId.length() == 0) {
            ad.loadAd();
            return;
        }
        initialize(appId);
        if (!initialized.get()) {
            LogUtil.INSTANCE.v(StringDecoder2.decode(new byte[]{}, new byte[]{}), StringDecoder2.decode(new byte[]{}, new byte[]{}));
            ad.loadAd();
            return;
        }
        String slotId = source.getAmazonSlotId();
        if (slotId == null || slotId.length() == 0) {
            LogUtil.INSTANCE.v(StringDecoder2.decode(new byte[]{}, new byte[]{}), StringDecoder2.decode(new byte[]{}, new byte[]{}));
            ad.loadAd();
            return;
        }
        AtomicBoolean guard = guardFor(ad.hashCode() + unitId);
        if (guard.compareAndSet(false, true)) {
            DTBAdRequest adRequest = new DTBAdRequest(context, new DTBAdNetworkInfo(ApsAdNetwork.MAX));
            // Interstitials ask Amazon for a fixed 320 by 480 video slot instead of a size taken
            // from a MAX format.
            adRequest.setSizes(new DTBAdSize.DTBVideo(320, 480, slotId));
            adRequest.loadAd(new InterstitialLoadCallback(ad));
            LogUtil.INSTANCE.v(StringDecoder2.decode(new byte[]{}, new byte[]{}), "[amazon](" + slotId + ") start load");
        } else {
            ad.loadAd();
            LogUtil.INSTANCE.v(StringDecoder2.decode(new byte[]{}, new byte[]{}), "[amazon](" + slotId + ") load again");
        }
    }

    public final void loadRewarded(String unitId, MaxRewardedAd ad, AdConfig2 source) {
        String appId = (source != null) ? source.getAmazonAppId() : null;
        if (appId == null || appId.length() == 0) {
            ad.loadAd();
            return;
        }
        initialize(appId);
        if (!initialized.get()) {
            LogUtil.INSTANCE.v(StringDecoder2.decode(new byte[]{}, new byte[]{}), StringDecoder2.decode(new byte[]{}, new byte[]{}));
            ad.loadAd();
            return;
        }
        String slotId = source.getAmazonSlotId();
        if (slotId == null || slotId.length() == 0) {
            LogUtil.INSTANCE.v(StringDecoder2.decode(new byte[]{}, new byte[]{}), StringDecoder2.decode(new byte[]{}, new byte[]{}));
            ad.loadAd();
            return;
        }
        // Keyed on the interstitial object's hash code plus the unit id, sharing the guards map
        // with banners and rewarded ads.
        AtomicBoolean guard = guardFor(ad.hashCode() + unitId);
        if (guard.compareAndSet(false, true)) {
            DTBAdRequest adRequest = new DTBAdRequest(context, new DTBAdNetworkInfo(ApsAdNetwork.MAX));
            // Rewarded ads use the same fixed 320 by 480 video slot as interstitials.
            adRequest.setSizes(new DTBAdSize.DTBVideo(320, 480, slotId));
            adRequest.loadAd(new RewardedLoadCallback(ad));
            LogUtil.INSTANCE.v(StringDecoder2.decode(new byte[]{}, new byte[]{}), "[amazon](" + slotId + ") start load");
        } else {
            ad.loadAd();
            LogUtil.INSTANCE.v(StringDecoder2.decode(new byte[]{}, new byte[]{}), "[amazon](" + slotId + ") load again");
        }
    }
}
