/*
 * Adapts an AppLovin MAX app-open ad to the BaseAd lifecycle used elsewhere in the package. The
 * constructor creates the SDK ad for the configured zone. createAd installs one MaxAdListener that
 * turns each SDK event into the base class's reporting calls and then into the caller's
 * AdListener2, in that order. onLoad starts the SDK load, performShow displays the ad with an
 * optional placement, and onDestroy releases it. createAd has to run before onLoad, since SDK
 * events that arrive before a listener is set reach none of this code.
 */
package android.app;

import com.android.content.advertise.AdFormat;
import com.android.content.log.LogUtil;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.sdk.AppLovinSdk;

import kotlin.text.StringsKt;

public final class MaxSplashAd extends BaseAd {
    /**
     * Created once per wrapper and shared by load, show, readiness and destroy; it is never
     * replaced.
     */
    public MaxAppOpenAd maxAppOpenAd;

    public MaxSplashAd(AdLoadConfig config, AppLovinSdk sdk) {
        super(config.zoneId, config.adapterName);
        this.maxAppOpenAd = new MaxAppOpenAd(config.zoneId, sdk);
    }

    /**
     * The callback may be null; every forward to it is guarded. Returns this, so the caller
     * receives the wrapper itself as the AdEvent.
     */
    @Override
    public AdEvent createAd(AdListener2 callback) {
        maxAppOpenAd.setListener(new MaxAdListener() {
            @Override
            public void onAdDisplayed(MaxAd ad) {
                // The displayed ad replaces the one stored at load, then the impression is
                // recorded; the caller hears onAdShown last.
                MaxSplashAd.this.setAd(ad);
                MaxSplashAd.this.recordImpression(null);
                AdFormat format = MaxSplashAd.this.getAdFormat();
                LogUtil.INSTANCE.v(StringDecoder.decode(new byte[]{}, new byte[]{}), "[onAdDisplayed](id=" + (format != null ? format.getId() : null) + ",zoneId=" + MaxSplashAd.this.getZoneId() + ") " + MaxSplashAd.this.getPlacement() + " max splash advertise sourcePlatform=" + MaxSplashAd.this.getNetworkName2() + "" + MaxSplashAd.this.getEcpm());
                AdListener2 cb = callback;
                if (cb != null) {
                    cb.onAdShown(MaxSplashAd.this);
                }
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                // On hide the caller receives onAdImpression and then onAdClosed, after the
                // completion has been reported to the base class.
                MaxSplashAd.notifyHidden(MaxSplashAd.this, MaxSplashAd.this);
                AdFormat format = MaxSplashAd.this.getAdFormat();
                LogUtil.INSTANCE.v(StringDecoder.decode(new byte[]{}, new byte[]{}), "[onAdHidden](id=" + (format != null ? format.getId() : null) + ",zoneId=" + MaxSplashAd.this.getZoneId() + ") " + MaxSplashAd.this.getPlacement() + " max splash advertise sourcePlatform=" + MaxSplashAd.this.getNetworkName2() + "" + MaxSplashAd.this.getEcpm());
                AdListener2 cb = callback;
                if (cb != null) {
                    cb.onAdImpression(MaxSplashAd.this);
                }
                AdListener2 cb2 = callback;
                if (cb2 != null) {
                    cb2.onAdClosed();
                }
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                MaxSplashAd.notifyClicked(MaxSplashAd.this, MaxSplashAd.this);
                AdFormat format = MaxSplashAd.this.getAdFormat();
                LogUtil.INSTANCE.v(StringDecoder.decode(new byte[]{}, new byte[]{}), "[onAdClicked](id=" + (format != null ? format.getId() : null) + ",zoneId=" + MaxSplashAd.this.getZoneId() + ") " + MaxSplashAd.this.getPlacement() + " max splash advertise sourcePlatform=" + MaxSplashAd.this.getNetworkName2() + "" + MaxSplashAd.this.getEcpm());
                AdListener2 cb = callback;
                if (cb != null) {
                    cb.onAdClicked(MaxSplashAd.this);
                }
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                // The loaded ad is stored and onDataLoaded runs before the caller's onAdLoaded, so
                // the base class state is updated first.
                MaxSplashAd.this.setAd(ad);

                MaxSplashAd.this.onDataLoaded(null);

                AdFormat format = MaxSplashAd.this.getAdFormat();
                LogUtil.INSTANCE.v(StringDecoder.decode(new byte[]{}, new byte[]{}), "[onAdLoaded](id=" + (format != null ? format.getId() : null) + ",zoneId=" + MaxSplashAd.this.getZoneId() + ") " + MaxSplashAd.this.getPlacement() + " max splash advertise sourcePlatform=" + MaxSplashAd.this.getNetworkName2() + "" + MaxSplashAd.this.getEcpm());
                AdListener2 cb = callback;
                if (cb != null) {
                    cb.onAdLoaded(MaxSplashAd.this);
                }
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                // The error reaches the base class only once no retries remain, so an attempt that
                // will be retried is not counted there; the caller's onLoadFailed still fires on
                // every failed attempt.
                if (MaxSplashAd.this.hasNoRetries()) {
                    MaxSplashAd.this.reportError(MaxSplashAd.this, error.getCode(), error.getMessage(), Integer.valueOf(error.getMediatedNetworkErrorCode()), error.getMediatedNetworkErrorMessage());
                }

                AdFormat format = MaxSplashAd.this.getAdFormat();
                LogUtil.INSTANCE.v(StringDecoder.decode(new byte[]{}, new byte[]{}), "[onAdLoadFailed](id=" + (format != null ? format.getId() : null) + ",zoneId=" + MaxSplashAd.this.getZoneId() + ") " + MaxSplashAd.this.getPlacement() + " max splash advertise sourcePlatform=" + MaxSplashAd.this.getNetworkName2() + "" + MaxSplashAd.this.getEcpm() + " (" + error.getCode() + "):" + error.getMessage());

                AdListener2 cb = callback;
                if (cb != null) {
                    cb.onLoadFailed(error.getCode(), error.getMessage());
                }
                // Runs after every failure, including the last; whether another load actually
                // starts is decided inside retryLoad.
                MaxSplashAd.this.retryLoad();
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                // A display failure goes to the base class with both the MAX code and the mediated
                // network's code and message, then to the caller as onShowFailed with the MAX code
                // only.
                MaxSplashAd.notifyDisplayFailed(MaxSplashAd.this, MaxSplashAd.this, error.getCode(), error.getMessage(), Integer.valueOf(error.getMediatedNetworkErrorCode()), error.getMediatedNetworkErrorMessage());
                AdFormat format = MaxSplashAd.this.getAdFormat();
                LogUtil.INSTANCE.v(StringDecoder.decode(new byte[]{}, new byte[]{}), "[onAdDisplayFailed](id=" + (format != null ? format.getId() : null) + ",zoneId=" + MaxSplashAd.this.getZoneId() + ") " + MaxSplashAd.this.getPlacement() + " max splash advertise sourcePlatform=" + MaxSplashAd.this.getNetworkName2() + "" + MaxSplashAd.this.getEcpm() + " (" + error.getCode() + "):" + error.getMessage());
                AdListener2 cb = callback;
                if (cb != null) {
                    cb.onShowFailed(error.getCode(), error.getMessage());
                }
            }
        });
        return this;
    }

    @Override
    public String getNetworkName() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Returns true once showAd has been called; whether the display succeeds arrives later through
     * onAdDisplayed or onAdDisplayFailed.
     */
    @Override
    public boolean performShow() {
        String maxPlacement = getMaxPlacement();
        LogUtil.INSTANCE.v(StringDecoder.decode(new byte[]{}, new byte[]{}), "[onShow] maxPlacement=" + maxPlacement);
        // A blank placement, for example "  ", falls back to showAd() with no placement argument.
        if (!StringsKt.isBlank(maxPlacement)) {
            maxAppOpenAd.showAd(maxPlacement);
        } else {
            maxAppOpenAd.showAd();
        }
        return true;
    }

    /**
     * Both checks must pass; if either one is false, the wrapper is not ready to show.
     */
    @Override
    public boolean isReady() {
        return super.isReady() && maxAppOpenAd.isReady();
    }

    @Override
    public void onLoad(AdFormat adFormat) {
        // The base class is updated first, then the SDK load starts; the outcome comes back
        // through onAdLoaded or onAdLoadFailed.
        super.onLoad(adFormat);
        MaxAppOpenAd ad = maxAppOpenAd;
        ad.loadAd();
    }

    @Override
    public void onDestroy() {
        // Base cleanup runs before the SDK ad is destroyed.
        super.onDestroy();
        MaxAppOpenAd ad = maxAppOpenAd;
        ad.destroy();
    }

    /**
     * Static bridges used by the anonymous listener to reach the inherited reporting methods; each
     * forwards its arguments unchanged.
     */
    public static final void notifyClicked(MaxSplashAd splashAd, AdEvent unit) {
        splashAd.reportEvent(unit);
    }

    public static final void notifyHidden(MaxSplashAd splashAd, AdEvent unit) {
        splashAd.reportCompletion(unit);
    }

    public static final void notifyDisplayFailed(MaxSplashAd splashAd, AdEvent unit, int code, String message, Integer mediatedCode, String mediatedMessage) {
        splashAd.reportFailure(unit, code, message, mediatedCode, mediatedMessage);
    }
}
