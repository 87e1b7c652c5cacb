/*
 * Wraps a Pangle native ad so it can be drawn into a caller's container through a `NativeLayout`.
 * `onLoad` requests the ad, stores it, signals the base class and tells the listener.
 * `performShowIn` clears the container and calls `bindAdView`. That method inflates the layout and
 * places the SDK's logo, media and icon views. It then fills the text fields, hides the option,
 * warning and advertiser views, and registers the clickable views with the SDK. Any binding
 * failure becomes a show-failed event. `onDestroy` reports impression and close to the listener
 * before dropping the ad and the listener.
 */
package android.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.content.advertise.AdFormat;
import com.android.content.advertise.widget.NativeLayout;
import com.android.content.log.LogUtil;
import com.bytedance.sdk.openadsdk.api.PAGClientBidding;
import com.bytedance.sdk.openadsdk.api.PangleAd;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGImageItem;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGMediaView;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdData;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdLoadListener;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeRequest;

import java.util.List;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;

public final class PangleNativeAd extends PangleBiddingAd {

    public PAGNativeAd nativeAd;

    public AdListener2 listener;

    /**
     * May be null; `bindAdView` then only logs a warning and adds nothing to the container.
     */
    public final NativeLayout adLayout;

    @Override
    public boolean performShowIn(ViewGroup container) {
        PAGNativeAd ad = nativeAd;
        if (ad == null) return false;
        // The container is emptied first so a repeat show never stacks two ad views.
        container.removeAllViews();
        Throwable it = null;
        // Any `Throwable` from binding is caught and reported to the listener as `onShowFailed`
        // with code 903 instead of leaving this method.
        try {
            bindAdView(ad, container);
        } catch (Throwable throwable) {
            it = throwable;
        }

        if (it == null) {
            AdListener2 l = listener;
            if (l != null) {
                l.onAdShown(PangleNativeAd.this);
            }
        }

        if (it != null) {
            AdListener2 l = listener;
            if (l != null) {
                l.onShowFailed(903, it.getMessage());
            }
        }
        // True whenever an ad was loaded, including after a caught failure. For example, with a
        // null layout, `bindAdView` only logs and does not throw, so `onAdShown` still fires and
        // true is returned.
        return true;
    }

    public final void bindAdView(PAGNativeAd ad, ViewGroup container) {
        NativeLayout layout = adLayout;
        PAGNativeAdData data = ad.getNativeAdData();
        if (layout != null && data != null) {
            ViewGroup.LayoutParams layoutParams;
            // With `attachToRoot` true, `inflate` returns the container itself, so the lookups
            // below search the whole container.
            View view = LayoutInflater.from(container.getContext()).inflate(layout.getId(), container, true);
            View logoView = data.getAdLogoView();
            if (logoView != null) {
                // The SDK logo goes into the label container with its own params, or fills it (-1,
                // MATCH_PARENT) when it has none; with no label container the logo is not added.
                ViewGroup labelContainer = (ViewGroup)view.findViewById(layout.getAdvertiserLabelContainerId());
                layoutParams = logoView.getLayoutParams();
                if (layoutParams == null) {
                    if (labelContainer != null) {
                        labelContainer.addView(logoView, -1, -1);
                    }
                } else {
                    ViewGroup.LayoutParams params = layoutParams;
                    if (labelContainer != null) {
                        labelContainer.addView(logoView, params);
                    }
                }
            }

            ViewGroup mediaContainer = (ViewGroup)view.findViewById(layout.getMediaContainerId());
            PAGMediaView mediaView = data.getMediaView();
            if (mediaView != null && mediaContainer != null) {
                // The media view fills its container (-1, MATCH_PARENT) and is added only when
                // both exist.
                mediaContainer.addView(mediaView, -1, -1);
            }

            ImageView iconView = (ImageView)view.findViewById(layout.getIconImageViewId());
            PAGImageItem icon = data.getIcon();
            String iconUrl = null;
            if (icon != null) {
                iconUrl = icon.getImageUrl();
            }

            // The image is loaded into the icon view only for a non-empty URL.
            if (!(iconUrl == null || iconUrl.length() == 0)) {
                AdManager2.INSTANCE.load(iconView, iconUrl);
            }

            layoutParams = iconView != null ? iconView.getLayoutParams() : null;
            // A width of 0 or less in the existing params is replaced by the icon's own width,
            // otherwise -2 (WRAP_CONTENT) is used, and the same goes for height. For example,
            // params width 0 with icon width 120 gives 120, while params width 48 gives -2. Null
            // params also give -2.
            int width = layoutParams != null && layoutParams.width <= 0 ? (icon != null ? icon.getWidth() : 0) : -2;
            int height = layoutParams != null && layoutParams.height <= 0 ? (icon != null ? icon.getHeight() : 0) : -2;
            // A computed 0, such as a missing icon with a width of 0 or less in the params, skips
            // resizing altogether.
            if (iconView != null && width != 0 && height != 0) {
                if (layoutParams != null) {
                    layoutParams.width = width;
                    layoutParams.height = height;
                } else {
                    layoutParams = new ViewGroup.LayoutParams(width, height);
                }

                iconView.setLayoutParams(layoutParams);
            }

            TextView titleView = (TextView)view.findViewById(layout.getTitleTextViewId());
            if (titleView != null) {
                titleView.setText(data.getTitle());
            }

            TextView descriptionView = (TextView)view.findViewById(layout.getDescriptionTextViewId());
            if (descriptionView != null) {
                descriptionView.setText(data.getDescription());
            }

            Button actionButton = (Button)view.findViewById(layout.getActionButtonId());
            if (actionButton != null) {
                actionButton.setText(data.getButtonText());
            }

            View hiddenView = view.findViewById(layout.getOptionContainerId());
            if (hiddenView != null) {
                // 8 is `View.GONE`, so these parts of the layout take no space.
                hiddenView.setVisibility(8);
            }

            hiddenView = view.findViewById(layout.getWarningTextViewId());
            if (hiddenView != null) {
                hiddenView.setVisibility(8);
            }

            hiddenView = view.findViewById(layout.getAdvertiserTextViewId());
            if (hiddenView != null) {
                hiddenView.setVisibility(8);
            }

            // Media, icon, title and description views count as click targets, with missing ones
            // dropped; the action button is passed as the creative view.
            List clickViews = kotlin.collections.CollectionsKt.listOfNotNull(new View[]{mediaContainer, iconView, titleView, descriptionView});
            List creativeViews = kotlin.collections.CollectionsKt.listOf(actionButton);
            ad.registerViewForInteraction(container, clickViews, creativeViews, null, new PAGNativeAdInteractionListener() {
                public void onAdShowed() {
                    // Only the impression is recorded here; the listener already got `onAdShown`
                    // from `performShowIn`.
                    PangleNativeAd.this.recordImpression(null);
                    // The format can be null at this point, unlike in `onLoad`, so the id is
                    // guarded.
                    AdFormat format = getAdFormat();
                    LogUtil.INSTANCE.v(StringFogImpl.decodeString(new byte[]{}, new byte[]{}),"[onAdShowed](id=" + (format != null ? format.getId() : null) + ",zoneId=" + getZoneId() + ") "+getAdapterName()+" pangle native advertise");
                }
                public void onAdClicked() {
                    reportEvent(PangleNativeAd.this);
                    AdFormat format = getAdFormat();
                    LogUtil.INSTANCE.v(StringFogImpl.decodeString(new byte[]{}, new byte[]{}),"[onAdClicked](id=" + (format != null ? format.getId() : null) + ",zoneId=" + getZoneId() + ") "+getAdapterName()+" pangle native advertise");
                    AdListener2 l = listener;
                    if (l != null) {l.onAdClicked(PangleNativeAd.this);}
                }
                public void onAdDismissed() {
                    // Dismissal only reports completion and logs; the listener hears of the close
                    // from `onDestroy`.
                    reportCompletion(PangleNativeAd.this);
                    AdFormat format = getAdFormat();
                    LogUtil.INSTANCE.v(StringFogImpl.decodeString(new byte[]{}, new byte[]{}),"[onAdDismissed](id=" + (format != null ? format.getId() : null) + ",zoneId=" + getZoneId() + ") "+getAdapterName()+" pangle native advertise");
                }
            });
        } else {
            LogUtil.INSTANCE.w(StringFogImpl.decodeString(new byte[]{}, new byte[]{}), "pangle cannot show native advertise layout=" + layout + " or data=" + data);
        }

    }
    @Override
    public PangleAd getPangleAd() {
        return nativeAd;
    }

    @Override
    public PAGClientBidding getBidding() {
        return nativeAd;
    }
    @Override
    public void onLoad(final AdFormat format) {
        enabled = true;
        PAGNativeAd.loadAd(getSlotId(), new PAGNativeRequest(), new PAGNativeAdLoadListener() {
            @Override
            public void onAdLoaded(PAGNativeAd ad) {
                // Stored before `onDataLoaded` so the bidding getters return it during that call.
                nativeAd = ad;
                PangleNativeAd.this.onDataLoaded(null);
                LogUtil.INSTANCE.v(StringFogImpl.decodeString(new byte[]{}, new byte[]{}),"[onAdLoaded](id=" + format.getId() + ",zoneId=" + getZoneId() + ") "+getAdapterName()+" pangle native advertise");
                AdListener2 l = listener;
                if (l != null) {
                    l.onAdLoaded(PangleNativeAd.this);
                }
            }
            @Override
            public void onError(int code, String message) {
                reportError(PangleNativeAd.this, code, message, null, null);
                LogUtil.INSTANCE.v(StringFogImpl.decodeString(new byte[]{}, new byte[]{}),"[onError](id=" + format.getId() + ",zoneId=" + getZoneId() + ") "+getAdapterName()+" pangle native advertise ("+code+"):"+message);
                AdListener2 l = listener;
                if (l != null) {
                    l.onLoadFailed(code, message);
                }
            }
        });
    }
    @Override
    public String getNetworkName() {
        return StringFogImpl.decodeString(new byte[]{}, new byte[]{});
    }

    @Override
    public void onDestroy() {
        // The listener gets `onAdImpression`, the ad is dropped, then the listener gets
        // `onAdClosed`; the listener is re-read before the second call, then cleared.
        AdListener2 l = listener;
        if (l != null) {
            l.onAdImpression(PangleNativeAd.this);
        }
        nativeAd = null;
        l = listener;
        if (l != null) {
            l.onAdClosed();
        }
        listener = null;
    }

    @Override
    public AdEvent createAd(AdListener2 listener) {
        this.listener = listener;
        return this;
    }

    public PangleNativeAd(AdLoadConfig adAdapterParams, NativeLayout adLayout) {
        super(adAdapterParams.zoneId, adAdapterParams.adapterName);
        // Kept for every later `bindAdView`; when it is null, each show only logs.
        this.adLayout = adLayout;
    }
}
