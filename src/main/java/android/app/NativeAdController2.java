/*
 * Loads a Bigo native ad for one slot and renders it into a caller's container, using a
 * NativeLayout that names the view ids to fill. createAd stores the caller's listener and puts a
 * load listener on the loader builder. onLoad builds the loader once from that builder and
 * requests an ad for the slot id. A successful load stores the NativeAd, attaches a
 * NativeAdInteractionListener for clicks, closes and impressions, and notifies the caller.
 * performShowIn later inflates the layout and fills and registers its views, and onDestroy
 * releases the ad and ends the listener's lifecycle.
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
import com.android.content.config.ConfigSettings;
import com.android.content.log.LogUtil;

import kotlin.collections.CollectionsKt;

import sg.bigo.ads.R;
import sg.bigo.ads.api.Ad;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.AdOptionsView;
import sg.bigo.ads.api.MediaView;
import sg.bigo.ads.api.NativeAd;
import sg.bigo.ads.api.NativeAdLoader;
import sg.bigo.ads.api.NativeAdRequest;
import sg.bigo.ads.api.VideoController;

public final class NativeAdController2 extends BidAdBase {
    /**
     * Collects the load listener from createAd; it is read only once, when the first onLoad builds
     * the loader.
     */
    public final NativeAdLoader.Builder builder;
    /**
     * Null until the first onLoad, then reused for every later request.
     */
    public NativeAdLoader adLoader;
    /**
     * Set by the load listener on success and cleared by onDestroy; null means there is nothing to
     * show or bid with.
     */
    public NativeAd nativeAd;
    public AdListener2 listener;
    public final NativeLayout layout;

    public NativeAdController2(AdLoadConfig config, NativeLayout layout) {
        super(config.zoneId, config.adapterName);
        this.layout = layout;
        this.builder = new NativeAdLoader.Builder();
    }

    /**
     * createAd should run first, because the builder receives its load listener in createAd and
     * the loader is built from it only here. Sets the inherited enabled flag before each request.
     */
    @Override
    public void onLoad(AdFormat adFormat) {
        enabled = true;
        NativeAdLoader loader = this.adLoader;
        if (loader == null) {
            loader = builder.build();
            adLoader = loader;
        }
        NativeAdRequest request = (NativeAdRequest) new NativeAdRequest.Builder().withSlotId(getSlotId()).build();
        loader.loadAd(request);
    }

    @Override
    public AdEvent createAd(AdListener2 callback) {
        listener = callback;
        builder.withAdLoadListener(new AdLoadListener<NativeAd>() {
            @Override
            public void onAdLoaded(NativeAd ad) {
                AdFormat format = NativeAdController2.this.getAdFormat();
                LogUtil.INSTANCE.v(StringDecoder.decode(new byte[]{}, new byte[]{}), "[onAdLoaded](id=" + (format != null ? format.getId() : null) + ",zoneId=" + NativeAdController2.this.getZoneId()
                        + ") " + NativeAdController2.this.getPlacement() + " bigo native advertise");

                // The interaction listener gets the same caller callback, so clicks reach the
                // caller through it rather than through this class.
                ad.setAdInteractionListener(new NativeAdInteractionListener(NativeAdController2.this, callback));

                // The ad is stored before onDataLoaded and the caller's onAdLoaded run, so both
                // see a controller that holds its ad.
                NativeAdController2.assignNativeAd(NativeAdController2.this, ad);
                NativeAdController2.this.onDataLoaded(null);
                if (callback != null) {
                    callback.onAdLoaded(NativeAdController2.this);
                }
            }

            @Override
            public void onError(AdError error) {
                // Unlike the MAX splash wrapper, every load error is reported to the base class,
                // with no mediated network code, and no retry is started.
                NativeAdController2.this.reportError(NativeAdController2.this, error.getCode(), error.getMessage(), null, null);
                AdFormat format = NativeAdController2.this.getAdFormat();
                LogUtil.INSTANCE.v(StringDecoder.decode(new byte[]{}, new byte[]{}), "[onError](id=" + (format != null ? format.getId() : null) + ",zoneId=" + NativeAdController2.this.getZoneId() + ") " + NativeAdController2.this.getPlacement() + " bigo native advertise (" + error.getCode() + "):" + error.getMessage());
                if (callback != null) {
                    callback.onLoadFailed(error.getCode(), error.getMessage());
                }
            }
        });
        return this;
    }

    /**
     * Returns false only when no ad has loaded; a binding failure still returns true and reaches
     * the caller only as onShowFailed with code 902.
     */
    @Override
    public boolean performShowIn(ViewGroup container) {
        NativeAd ad = this.nativeAd;
        if (ad == null) {
            return false;
        }
        // Clears the container first, because the layout is inflated into it and attached there.
        container.removeAllViews();
        // binding failures are reported to the listener instead of being thrown
        Throwable error;
        try {
            bindAd(ad, container);
            error = null;
        } catch (Throwable e) {
            error = e;
        }

        if (error == null) {
            if (listener != null) {
                listener.onAdShown(this);
            }
        }
        if (error != null) {
            if (listener != null) {
                listener.onShowFailed(902, error.getMessage());
            }
        }
        return true;
    }

    /**
     * Views missing from the inflated layout are skipped one by one; only a null layout stops the
     * binding.
     */
    public final void bindAd(NativeAd ad, ViewGroup container) {
        NativeLayout currentLayout = this.layout;
        // Without a layout the error is logged. It is thrown only when logging is enabled, and
        // performShowIn turns that throw into onShowFailed 902; otherwise the method returns and
        // leaves the container empty.
        if (currentLayout == null) {
            LogUtil.INSTANCE.e(StringDecoder.decode(new byte[]{}, new byte[]{}), "show(" + getZoneId() + ") " + getPlacement() + " bigo native advertise failed un support template");
            if (ConfigSettings.INSTANCE.getLOG_ENABLE()) {
                throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            return;
        }

        // Attached directly, so root is the container itself and every lookup below searches the
        // container's whole tree.
        View root = LayoutInflater.from(container.getContext()).inflate(currentLayout.getId(), container, true);
        ViewGroup labelContainer = root.findViewById(currentLayout.getAdvertiserLabelContainerId());
        ImageView adLabel = new ImageView(container.getContext());
        adLabel.setImageResource(R.drawable.bigo_ad_ic_ad_label);

        ViewGroup.LayoutParams labelParams = labelContainer != null ? labelContainer.getLayoutParams() : null;
        // A label container whose width or height is not a positive fixed size, such as
        // wrap_content (-2) or match_parent (-1), gets a 24 dp label in that dimension. A fixed 40
        // px width instead gives -1, so the label fills it. With no layout params both stay -1.
        int width = labelParams != null && labelParams.width <= 0 ? AdvertiseHelper.dpToPx(24) : -1;
        int height = labelParams != null && labelParams.height <= 0 ? AdvertiseHelper.dpToPx(24) : -1;
        if (labelContainer != null) {
            labelContainer.addView(adLabel, width, height);
        }

        ViewGroup mediaContainer = root.findViewById(currentLayout.getMediaContainerId());
        MediaView mediaView = new MediaView(container.getContext());
        if (mediaContainer != null) {
            mediaContainer.addView(mediaView, -1, -1);
        }

        ImageView iconView = root.findViewById(currentLayout.getIconImageViewId());
        ViewGroup optionContainer = root.findViewById(currentLayout.getOptionContainerId());
        AdOptionsView adOptionsView = new AdOptionsView(container.getContext());
        if (optionContainer != null) {
            optionContainer.addView(adOptionsView, -1, -1);
        }

        TextView titleView = root.findViewById(currentLayout.getTitleTextViewId());
        if (titleView != null) {
            // Tags are set before the text on the title, description, button and warning views;
            // the advertiser view below gets text but no tag.
            titleView.setTag(2);
        }
        if (titleView != null) {
            titleView.setText(ad.getTitle());
        }

        TextView descView = root.findViewById(currentLayout.getDescriptionTextViewId());
        if (descView != null) {
            descView.setTag(6);
        }
        if (descView != null) {
            descView.setText(ad.getDescription());
        }

        Button ctaButton = root.findViewById(currentLayout.getActionButtonId());
        if (ctaButton != null) {
            ctaButton.setTag(7);
        }
        if (ctaButton != null) {
            ctaButton.setText(ad.getCallToAction());
        }

        TextView warningView = root.findViewById(currentLayout.getWarningTextViewId());
        if (warningView != null) {
            warningView.setTag(8);
        }
        if (warningView != null) {
            warningView.setText(ad.getWarning());
        }

        TextView advLabel = root.findViewById(currentLayout.getAdvertiserTextViewId());
        if (advLabel != null) {
            advLabel.setText(ad.getAdvertiser());
        }

        // Only the non-null views among title, description and button are passed as clickable; the
        // icon view is passed as found, even if the layout lacks it.
        ad.registerViewForInteraction(
                container,
                mediaView,
                iconView,
                adOptionsView,
                CollectionsKt.listOfNotNull(titleView, descView, ctaButton)
        );

        // Video creatives start muted and playing as soon as they are bound, when the ad supplies
        // a controller.
        if (ad.getCreativeType() == NativeAd.CreativeType.VIDEO) {
            VideoController videoController = ad.getVideoController();
            if (videoController != null) {
                VideoController controller = videoController;
                controller.mute(true);
            }
            if (videoController != null) {
                VideoController controller = videoController;
                controller.play();
            }
        }
    }

    /**
     * Sends onAdImpression, then destroys the ad, then sends onAdClosed and drops the listener, so
     * a second call finds no ad and no listener and does nothing. The loader and the builder's
     * load listener are kept.
     */
    @Override
    public void onDestroy() {
        AdListener2 currentListener = this.listener;
        if (currentListener != null) {
            currentListener.onAdImpression(this);
        }

        NativeAd ad = this.nativeAd;
        if (ad != null) {
            ad.destroy();
            this.nativeAd = null;
        }

        AdListener2 currentListener2 = this.listener;
        if (currentListener2 != null) {
            currentListener2.onAdClosed();
            this.listener = null;
        }
    }

    @Override
    public String getNetworkName() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Null before a load succeeds and after onDestroy.
     */
    @Override
    public Ad getBidAd() {
        return this.nativeAd;
    }

    /**
     * Static bridges used by the anonymous and interaction listeners; they set the ad or forward
     * to the inherited reporting methods unchanged.
     */
    public static final void assignNativeAd(NativeAdController2 controller, NativeAd newAd) {
        controller.nativeAd = newAd;
    }

    public static final void notifyClicked(NativeAdController2 controller, AdEvent unit) {
        controller.reportEvent(unit);
    }

    public static final void notifyClosed(NativeAdController2 controller, AdEvent unit) {
        controller.reportCompletion(unit);
    }
}
