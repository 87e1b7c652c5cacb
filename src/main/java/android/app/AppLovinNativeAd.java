/*
 * Adapts a MAX native ad loader to BaseAd. The constructor creates a MaxNativeAdLoader for the
 * zone. onLoad loads either plainly or into a MaxNativeAdView bound to the NativeLayout's view
 * ids. The listener installed by createAd keeps only the newest loaded ad and its view.
 * performShowIn puts that view into a target container and reports the outcome to the listener.
 * onDestroy releases the stored ad and the loader, then notifies and drops the listener.
 */
package android.app;

import android.content.Context;
import android.view.ViewGroup;

import com.android.content.advertise.AdFormat;
import com.android.content.advertise.widget.NativeLayout;
import com.android.content.log.LogUtil;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;

public final class AppLovinNativeAd extends BaseAd {
	/**
	 * Null means the loader loads without a custom view.
	 */
	public final NativeLayout layout;
	public MaxNativeAdLoader adLoader;
	/**
	 * Replaced on each successful load and cleared on destroy; performShowIn adds it to the
	 * target.
	 */
	public MaxNativeAdView nativeAdView;
	public final Context context;
	/**
	 * Set by createAd and cleared at the end of onDestroy; every use checks it for null.
	 */
	public AdListener2 listener;

	public AppLovinNativeAd(AdLoadConfig config, Context context, NativeLayout layout) {
		super(config.zoneId, config.adapterName);

		this.context = context;
		this.layout = layout;
		this.adLoader = new MaxNativeAdLoader(config.zoneId, context);
	}

	/**
	 * Static accessor so the anonymous listener can reach the loader.
	 */
	public static final MaxNativeAdLoader getAdLoader(AppLovinNativeAd nativeAd) {
		return nativeAd.adLoader;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		/* destroy resource */
		if (listener != null) {
			listener.onAdImpression(this);
		}
		if (nativeAdView != null) {
			nativeAdView = null;
		}
		// The current MAX ad is released through the loader before the loader itself is destroyed,
		// and the field is cleared so it is not destroyed twice.
		MaxAd ad = this.ad;
		if (ad != null) {
			adLoader.destroy(ad);
			this.ad = null;
		}
		adLoader.destroy();
		// The listener gets onAdClosed and is then dropped, so later calls on this object reach no
		// listener.
		if (listener != null) {
			listener.onAdClosed();
			listener = null;
		}
	}

	@Override
	public void onLoad(AdFormat adFormat) {
		super.onLoad(adFormat);
		if (layout == null) {
			adLoader.loadAd();
		} else {
			// Building the view from the layout may throw; the error is then logged and no load is
			// started, so no load callback follows from this call.
			try {
				MaxNativeAdView maxNativeAdView = createNativeAdView(layout);
				adLoader.loadAd(maxNativeAdView);
			} catch (Throwable th) {
				LogUtil.INSTANCE.e(StringFogUtil.decrypt(new byte[]{}, new byte[]{}),
						getDescription() + " max native advertise transform view", th);
			}
		}
	}

	@Override
	public String getNetworkName() {
		return StringFogUtil.decrypt(new byte[]{}, new byte[]{});
	}

	public static final void setNativeAdView(AppLovinNativeAd nativeAd, MaxNativeAdView maxNativeAdView) {
		nativeAd.nativeAdView = maxNativeAdView;
	}

	public static final void dispatchClick(AppLovinNativeAd nativeAd, AdEvent event) {
		nativeAd.reportEvent(event);
	}

	@Override
	public AdEvent createAd(AdListener2 listener) {
		this.listener = listener;
		adLoader.setNativeAdListener(new MaxNativeAdListener() {
			@Override
			public void onNativeAdLoaded(MaxNativeAdView nativeAdView, MaxAd ad) {
				AdFormat format = getAdFormat();
				LogUtil.INSTANCE.v(
						StringFogUtil.decrypt(new byte[]{}, new byte[]{}),
						"[onNativeAdLoaded](id=" + (format != null ? format.getId() : null) + ",zoneId=" + getZoneId() + ") "
								+ getDescription() +
								" max native advertise sourcePlatform=" + getSourcePlatform() + "" + getNetworkSuffix()
				);
				// An ad still held from an earlier load is destroyed before being replaced, so a
				// reload does not keep the old ad alive.
				MaxAd maxAd = getAd();
				if (maxAd != null) {
					getAdLoader(AppLovinNativeAd.this).destroy(maxAd);
				}
				setAd(ad);
				setNativeAdView(AppLovinNativeAd.this, nativeAdView);
				AppLovinNativeAd.this.onDataLoaded(null);

				if (listener != null) {
					listener.onAdLoaded(AppLovinNativeAd.this);
				}
			}

			@Override
			public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
				// Unlike the interstitial, every load failure is reported to the base and no retry
				// is started.
				reportError(AppLovinNativeAd.this, error.getCode(), error.getMessage(), error.getMediatedNetworkErrorCode(), error.getMediatedNetworkErrorMessage());
				AdFormat format = getAdFormat();
				LogUtil.INSTANCE.v(
						StringFogUtil.decrypt(new byte[]{}, new byte[]{}),
						"[onNativeAdLoadFailed](id=" + (format != null ? format.getId() : null) + ",zoneId=" + getZoneId() + ") "
								+ getDescription() +
								" max native advertise sourcePlatform=" + getSourcePlatform() + "" + getNetworkSuffix() +
								" (" + error.getCode() + ")" +
								":" + error.getMessage()
				);
				if (listener != null) {
					listener.onLoadFailed(error.getCode(), error.getMessage());
				}
			}

			@Override
			public void onNativeAdClicked(MaxAd ad) {
				dispatchClick(AppLovinNativeAd.this, AppLovinNativeAd.this);
				AdFormat format = getAdFormat();
				LogUtil.INSTANCE.v(
						StringFogUtil.decrypt(new byte[]{}, new byte[]{}),
						"[onNativeAdClicked](id=" + (format != null ? format.getId() : null) + ",zoneId=" + getZoneId() + ") "
								+ getDescription() +
								" max native advertise sourcePlatform=" + getSourcePlatform() + "" + getNetworkSuffix()
				);
				if (listener != null) {
					listener.onAdClicked(AppLovinNativeAd.this);
				}
			}

			@Override
			public void onNativeAdExpired(MaxAd ad) {
				// Expiry is only logged; the stored ad and view are kept.
				AdFormat format = getAdFormat();
				LogUtil.INSTANCE.v(StringFogUtil.decrypt(new byte[]{}, new byte[]{}), "[onNativeAdExpired](id=" + (format != null ? format.getId() : null) + ",zoneId=" + getZoneId() + ") " + getDescription() + " max native advertise sourcePlatform=" + getSourcePlatform() + "" + getNetworkSuffix());
			}
		});

		return this;
	}

	@Override
	public boolean performShowIn(ViewGroup target) {
		// Existing children are removed first so the target holds only this ad's view.
		target.removeAllViews();
		Throwable failure = null;
		try {
			target.addView(nativeAdView);
		} catch (Throwable t) {
			failure = t;
		}
		if (failure == null) {
			// The impression is recorded only when the view was attached without an exception.
			recordImpression(null);
			if (listener != null) {
				listener.onAdShown(AppLovinNativeAd.this);
			}
		} else {
			if (listener != null) {
				// A failed addView is reported with code 903 and the exception's message;
				// String.valueOf turns a null message into the text "null".
				listener.onShowFailed(903, String.valueOf(failure.getMessage()));
			}
		}

		// The placement is set on the loader after attaching, whether or not attaching succeeded.
		String placement = getMaxPlacement();
		LogUtil.INSTANCE.v(StringFogUtil.decrypt(new byte[]{}, new byte[]{}), "[onShow] maxPlacement=" + placement);
		adLoader.setPlacement(placement);

		return failure == null;
	}

	/**
	 * Each layout id goes through toValidId before being bound to the title, body, advertiser,
	 * icon, media, options and call-to-action slots; the view is then created with this ad's
	 * context.
	 */
	public final MaxNativeAdView createNativeAdView(NativeLayout layout) {
		MaxNativeAdViewBinder.Builder builder =
				new MaxNativeAdViewBinder.Builder(toValidId(layout.getId()));
		MaxNativeAdViewBinder.Builder titleTextView =
				builder.setTitleTextViewId(toValidId(layout.getTitleTextViewId()));
		MaxNativeAdViewBinder.Builder bodyTextView =
				titleTextView.setBodyTextViewId(toValidId(layout.getDescriptionTextViewId()));
		MaxNativeAdViewBinder.Builder advertiserTextView =
				bodyTextView.setAdvertiserTextViewId(toValidId(layout.getAdvertiserTextViewId()));
		MaxNativeAdViewBinder.Builder iconImageView =
				advertiserTextView.setIconImageViewId(toValidId(layout.getIconImageViewId()));
		MaxNativeAdViewBinder.Builder mediaContentViewGroup =
				iconImageView.setMediaContentViewGroupId(toValidId(layout.getMediaContainerId()));
		MaxNativeAdViewBinder.Builder optionsContentViewGroup =
				mediaContentViewGroup.setOptionsContentViewGroupId(toValidId(layout.getOptionContainerId()));
		MaxNativeAdViewBinder.Builder callToActionButton =
				optionsContentViewGroup.setCallToActionButtonId(toValidId(layout.getActionButtonId()));
		MaxNativeAdViewBinder adViewBinder = callToActionButton.build();
		MaxNativeAdView adView = new MaxNativeAdView(adViewBinder, context);
		return adView;
	}

	@Override
	public long getExpiryDuration() {
		// 4 h × 60 min × 60 s × 1000 ms = 14,400,000 ms, which fits in an int before being widened
		// to long.
		return 4 * 60 * 60 * 1000;
	}

	/* Integer.MIN_VALUE marks an unset view id */
	public final int toValidId(int id) {
		// An unset id reaches the binder as -1; every other id, including 0, passes through
		// unchanged.
		return id == Integer.MIN_VALUE ? -1 : id;
	}
}
