/*
 * Wraps an AppLovin MAX interstitial in the shared BaseAd lifecycle. The constructor builds the
 * MaxInterstitialAd for the config's zone and applies its no-retry setup. onLoad registers that ad
 * with the cached-ad store, and createAd installs a listener that turns each MAX callback into
 * BaseAd bookkeeping, a log line and an AdListener2 notification. performShow shows the loaded ad,
 * and readiness needs both the base state and the MAX ad. The static dispatch helpers let the
 * anonymous listener reach the base reporting methods.
 */
package android.app;

import android.content.Context;

import com.android.content.advertise.AdFormat;
import com.android.content.log.LogUtil;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

import kotlin.text.StringsKt;

public final class AppLovinInterstitialAd extends BaseAd {
	public final AdLoadConfig config;
	/**
	 * Created once in the constructor and used by showing, load registration, the listener and
	 * destroy; getExtra hands it out as the underlying ad object.
	 */
	public MaxInterstitialAd interstitialAd;

	public AppLovinInterstitialAd(AdLoadConfig config, Context context) {
		super(config.zoneId, config.adapterName);
		this.config = config;
		MaxInterstitialAd ad = new MaxInterstitialAd(config.zoneId, context);
		// The no-retry settings from the config are applied before the ad is stored, so they are
		// already in place when onLoad and createAd use it.
		AppLovinExtrasKt.applyNoRetryInterstitial(ad, config);
		this.interstitialAd = ad;
	}

	public static final void dispatchClick(AppLovinInterstitialAd ad, AdEvent event) {
		ad.reportEvent(event);
	}

	public static final void dispatchClose(AppLovinInterstitialAd ad, AdEvent event) {
		ad.reportCompletion(event);
	}

	@Override
	public boolean isReady() {
		// Short-circuits, so the MAX ad is asked only after the base state reports ready.
		return super.isReady() && interstitialAd.isReady();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		interstitialAd.destroy();
	}

	@Override
	public boolean performShow() {
		String placement = getMaxPlacement();
		LogUtil.INSTANCE.v(StringFogUtil.decrypt(new byte[]{}, new byte[]{}), "[onShow] maxPlacement=" + placement);
		// A whitespace-only placement falls back to the plain showAd call; any other value, such
		// as "home", is passed through to MAX.
		if (!StringsKt.isBlank(placement)) {
			interstitialAd.showAd(placement);
		} else {
			interstitialAd.showAd();
		}
		// Always returns true: a display failure arrives later through onAdDisplayFailed, not
		// through this return value.
		return true;
	}

	public final AdLoadConfig getConfig() {
		return config;
	}

	@Override
	public void onLoad(AdFormat adFormat) {
		super.onLoad(adFormat);
		// After base load handling, the MAX ad is handed to the cached-ad store under this ad's
		// slot id together with config.config.
		getCachedAd$advertise_release().registerInterstitialAd(getSlotId(), interstitialAd, config.config);
	}

	@Override
	public String getNetworkName() {
		return StringFogUtil.decrypt(new byte[]{}, new byte[]{});
	}

	@Override
	public Object getExtra() {
		return interstitialAd;
	}

	public static final void dispatchShowFailed(AppLovinInterstitialAd ad, AdEvent event, int code, String message,
			Integer mediatedCode, String mediatedMessage) {
		ad.reportFailure(event, code, message, mediatedCode, mediatedMessage);
	}

	@Override
	public AdEvent createAd(AdListener2 listener) {
		// The listener is set on the single MAX ad, so calling createAd again replaces the earlier
		// one; the wrapper returns itself as the AdEvent.
		interstitialAd.setListener(new MaxAdListener() {
			@Override
			public void onAdLoaded(MaxAd ad) {
				// The MAX ad is stored before onDataLoaded so the base state and the log line
				// below see the loaded ad.
				AppLovinInterstitialAd.this.setAd(ad);
				AppLovinInterstitialAd.this.onDataLoaded(null);
				AdFormat format = getAdFormat();
				LogUtil.INSTANCE.v(
						StringFogUtil.decrypt(new byte[]{}, new byte[]{}),
						"[onAdLoaded](id=" + (format != null ? format.getId() : null) + ",zoneId=" + getZoneId() + ") "
								+ getDescription() + " max interstitial advertise sourcePlatform=" + getSourcePlatform(
								) + "" + getNetworkSuffix());
				if (listener != null) {
					listener.onAdLoaded(AppLovinInterstitialAd.this);
				}
			}

			@Override
			public void onAdLoadFailed(String adUnitId, MaxError error) {
				// The error reaches the base only when no retries remain; logging, the listener's
				// onLoadFailed and retryLoad run on every failure regardless.
				if (hasNoRetries()) {
					reportError(
							AppLovinInterstitialAd.this,
							error.getCode(),
							error.getMessage(),
							error.getMediatedNetworkErrorCode(),
							error.getMediatedNetworkErrorMessage()
					);
				}
				AdFormat format = getAdFormat();
				LogUtil.INSTANCE.v(
						StringFogUtil.decrypt(new byte[]{}, new byte[]{}),
						"[onAdLoadFailed](id=" + (format != null ? format.getId() : null) + ",zoneId=" + getZoneId() + ") "
								+ getDescription() + " max interstitial advertise  sourcePlatform=" + getSourcePlatform(
								) + "" + getNetworkSuffix() + " (" + error.getCode(
								) + "):" + error.getMessage());
				if (listener != null) {
					listener.onLoadFailed(error.getCode(), error.getMessage());
				}
				AppLovinInterstitialAd.this.retryLoad();
			}

			@Override
			public void onAdDisplayed(MaxAd ad) {
				// The impression is recorded and logged before the listener hears onAdShown.
				AppLovinInterstitialAd.this.setAd(ad);
				AppLovinInterstitialAd.this.recordImpression(null);
				logImpression();
				AdFormat format = getAdFormat();
				LogUtil.INSTANCE.v(
						StringFogUtil.decrypt(new byte[]{}, new byte[]{}),
						"[onAdDisplayed](id=" + (format != null ? format.getId() : null) + ",zoneId=" + getZoneId() + ") "
								+ getDescription() + " max interstitial advertise sourcePlatform=" + getSourcePlatform(
								) + "" + getNetworkSuffix());
				if (listener != null) {
					listener.onAdShown(AppLovinInterstitialAd.this);
				}
			}

			@Override
			public void onAdDisplayFailed(MaxAd ad, MaxError error) {
				// The wrapper passes itself as both the ad and the event whose failure is
				// reported, with MAX's own and the mediated network's code and message.
				dispatchShowFailed(
						AppLovinInterstitialAd.this,
						AppLovinInterstitialAd.this,
						error.getCode(),
						error.getMessage(),
						error.getMediatedNetworkErrorCode(),
						error.getMediatedNetworkErrorMessage()
				);
				AdFormat format = getAdFormat();
				LogUtil.INSTANCE.v(
						StringFogUtil.decrypt(new byte[]{}, new byte[]{}),
						"[onAdDisplayFailed](id=" + (format != null ? format.getId() : null) + ",zoneId=" + getZoneId() + ") " +
								getDescription() + " max interstitial advertise  sourcePlatform=" + getSourcePlatform(
								) + "" + getNetworkSuffix() + " (" + error.getCode(
								) + "):" + error.getMessage()
				);
				if (listener != null) {
					listener.onShowFailed(error.getCode(), error.getMessage());
				}
			}

			@Override
			public void onAdClicked(MaxAd ad) {
				// The click is reported to the base and logged before the listener is told.
				dispatchClick(AppLovinInterstitialAd.this, AppLovinInterstitialAd.this);
				logClick();
				AdFormat format = getAdFormat();
				LogUtil.INSTANCE.v(
						StringFogUtil.decrypt(new byte[]{}, new byte[]{}),
						"[onAdClicked](id=" + (format != null ? format.getId() : null) + ",zoneId=" + getZoneId() + ") "
								+ getDescription() + " max interstitial advertise sourcePlatform=" + getSourcePlatform(
								) + "" + getNetworkSuffix());
				if (listener != null) {
					listener.onAdClicked(AppLovinInterstitialAd.this);
				}
			}

			@Override
			public void onAdHidden(MaxAd ad) {
				// Closing completes the event in the base first; the listener then receives
				// onAdImpression followed by onAdClosed.
				dispatchClose(AppLovinInterstitialAd.this, AppLovinInterstitialAd.this);
				AdFormat format = getAdFormat();
				LogUtil.INSTANCE.v(
						StringFogUtil.decrypt(new byte[]{}, new byte[]{}),
						"[onAdHidden](id=" + (format != null ? format.getId() : null) + ",zoneId=" + getZoneId() + ") " +
								getDescription() + " max interstitial advertise sourcePlatform=" + getSourcePlatform(
								) + "" + getNetworkSuffix());
				if (listener != null) {
					listener.onAdImpression(AppLovinInterstitialAd.this);
				}
				if (listener != null) {
					listener.onAdClosed();
				}
			}
		});
		return this;
	}
}
