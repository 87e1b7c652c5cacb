/*
 * Mintegral native ad as a BidAdapter. createAd stores the caller's listener and installs a
 * NativeAdListener on the NativeAdController that keeps the first loaded campaign and turns
 * Mintegral load, error, click and impression callbacks into base-class reports and listener
 * calls. onLoad starts the controller's load, and performShowIn later renders the stored campaign
 * into a container through renderAd, using the view ids of the supplied NativeLayout. createAd
 * must run before onLoad, since otherwise no load result reaches this object, and performShowIn
 * fails until a campaign has arrived.
 */
package android.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.content.advertise.AdFormat;
import com.android.content.advertise.widget.NativeLayout;
import com.android.content.log.LogUtil;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.mbridge.msdk.nativex.view.MBMediaView;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.Frame;
import com.mbridge.msdk.out.NativeListener;
import com.mbridge.msdk.widget.MBAdChoice;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class NativeAdapter extends BidAdapter {
    public AdListener2 adListener;
    /**
     * Set by onAdLoaded; null before that or when the callback delivers no campaigns.
     */
    public Campaign campaign;
    public final NativeLayout nativeLayout;
    public NativeAdController controller;

    public NativeAdapter(AdLoadConfig adLoadConfig, Context context, NativeLayout nativeLayout) {
        super(adLoadConfig.zoneId, adLoadConfig.adapterName);
        this.nativeLayout = nativeLayout;
        // The controller receives the config's extra string, the zone id, the context and the
        // bidder flag; getBidResponse reads its bid response.
        this.controller = new NativeAdController(AdJsonUtils.optExtraString(adLoadConfig), adLoadConfig.zoneId, context, isBidder());
    }

    @Override
    public void onDestroy() {
        AdListener2 adListener = this.adListener;
        if (adListener != null) {
            adListener.onAdImpression(this);
        }
        this.controller.release();
        // The listener is told of the close once and then dropped, so a repeated onDestroy only
        // releases the controller again.
        AdListener2 adListener2 = this.adListener;
        if (adListener2 != null) {
            adListener2.onAdClosed();
            this.adListener = null;
        }
    }

    @Override
    public BidResponsed getBidResponse() {
        return this.controller.bidResponse;
    }

    @Override
    public void onLoad(AdFormat adFormat) {
        // Marks the adapter enabled before the controller starts loading.
        enabled = true;
        this.controller.load();
    }

    @Override
    public String getNetworkName() {
        return StringFogUtil.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public boolean performShowIn(ViewGroup container) {
        Campaign campaign = this.campaign;
        // No campaign means no load has delivered one, so the container is left untouched and
        // false is returned.
        if (campaign == null) {
            return false;
        }
        // The container is emptied before rendering, so after a failure it may be empty or partly
        // filled.
        container.removeAllViews();
        Throwable error = null;
        // Any Throwable from rendering is caught and reported as show failure 902 with its message
        // instead of escaping; the return value tells the caller whether rendering finished.
        try {
            renderAd(campaign, container);
        } catch (Throwable th) {
            error = th;
        }
        if (error == null) {
            AdListener2 adListener = this.adListener;
            if (adListener != null) {
                adListener.onAdShown(this);
            }
        }
        if (error != null) {
            AdListener2 adListener = this.adListener;
            if (adListener != null) {
                adListener.onShowFailed(902, error.getMessage());
            }
        }
        return error == null;
    }

    public final void renderAd(Campaign campaign, ViewGroup viewGroup) {
        NativeLayout nativeLayout = this.nativeLayout;
        if (nativeLayout == null) {
            return;
        }
        // With attachToRoot true, LayoutInflater returns the container itself, so the findViewById
        // calls below search the whole container.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(nativeLayout.getId(), viewGroup, true);
        ViewGroup viewGroup3 = (ViewGroup) inflate.findViewById(nativeLayout.getAdvertiserLabelContainerId());
        MBAdChoice mBAdChoice2 = new MBAdChoice(viewGroup.getContext());
        mBAdChoice2.setCampaign(campaign);
        // The AdChoice view takes the campaign's size only for a dimension the label container
        // leaves at zero or below (match or wrap); otherwise -1 (MATCH_PARENT) is used. Example:
        // container params of width 120 and height WRAP_CONTENT give width -1 and the campaign's
        // height, say 30, so addView(choice, -1, 30).
        ViewGroup.LayoutParams layoutParams = viewGroup3 == null ? null : viewGroup3.getLayoutParams();
        int adchoiceSizeWidth = -1;
        if (layoutParams != null && layoutParams.width <= 0) {
            adchoiceSizeWidth = campaign.getAdchoiceSizeWidth();
        }
        int adchoiceSizeHeight = -1;
        if (layoutParams != null && layoutParams.height <= 0) {
            adchoiceSizeHeight = campaign.getAdchoiceSizeHeight();
        }
        // A zero campaign dimension falls back to addView with default layout params; without a
        // label container no AdChoice view is added at all.
        if (adchoiceSizeWidth == 0 || adchoiceSizeHeight == 0) {
            if (viewGroup3 != null) {
                viewGroup3.addView(mBAdChoice2);
            }
        } else if (viewGroup3 != null) {
            viewGroup3.addView(mBAdChoice2, adchoiceSizeWidth, adchoiceSizeHeight);
        }
        ViewGroup viewGroup4 = (ViewGroup) inflate.findViewById(nativeLayout.getMediaContainerId());
        MBMediaView mBMediaView = new MBMediaView(viewGroup.getContext());
        mBMediaView.setNativeAd(campaign);
        if (viewGroup4 != null) {
            // The media view fills its container in both dimensions.
            viewGroup4.addView(mBMediaView, -1, -1);
        }
        String iconUrl = campaign.getIconUrl();
        // The icon is loaded, and the inflated view registered with the campaign, only when an
        // icon URL is present.
        if (!(iconUrl == null || iconUrl.length() == 0)) {
            ImageView imageView2 = (ImageView) inflate.findViewById(nativeLayout.getIconImageViewId());
            AdManager2.INSTANCE.load(imageView2, iconUrl);
            this.controller.registerView(inflate, campaign);
        }
        TextView textView = (TextView) inflate.findViewById(nativeLayout.getTitleTextViewId());
        if (textView != null) {
            textView.setText(campaign.getAppName());
        }
        TextView textView2 = (TextView) inflate.findViewById(nativeLayout.getDescriptionTextViewId());
        if (textView2 != null) {
            textView2.setText(campaign.getAppDesc());
        }
        Button button2 = (Button) inflate.findViewById(nativeLayout.getActionButtonId());
        CharSequence text = button2 == null ? null : button2.getText();
        // The action button is hidden (8 is View.GONE) when its text is null or empty.
        if (button2 != null && (text == null || text.length() == 0)) {
            button2.setVisibility(8);
        }
        // The warning text, option container and advertiser text are always hidden when they exist
        // in the layout.
        View findViewById = inflate.findViewById(nativeLayout.getWarningTextViewId());
        if (findViewById != null) {
            findViewById.setVisibility(8);
        }
        View findViewById2 = inflate.findViewById(nativeLayout.getOptionContainerId());
        if (findViewById2 != null) {
            findViewById2.setVisibility(8);
        }
        View findViewById3 = inflate.findViewById(nativeLayout.getAdvertiserTextViewId());
        if (findViewById3 != null) {
            findViewById3.setVisibility(8);
        }
        // Registers the root, title and button with the campaign through the controller;
        // listOfNotNull drops whichever of the last two is missing.
        this.controller.registerViewWithList(inflate, CollectionsKt.listOfNotNull(new View[]{inflate, textView, button2}), campaign);
    }

    @Override
    public AdEvent createAd(final AdListener2 listener) {
        this.adListener = listener;
        this.controller.setAdListener(new NativeListener.NativeAdListener() {
            @Override // com.mbridge.msdk.out.NativeListener.NativeAdListener
            public void onLoggingImpression(int adSource) {
                // Impressions are recorded on the base adapter and only logged, with no listener
                // call.
                NativeAdapter.this.recordImpression(null);
                LogUtil logUtil = LogUtil.INSTANCE;
                String decode = StringFogUtil.decode(new byte[]{}, new byte[]{});
                AdFormat format = NativeAdapter.this.getAdFormat();
                logUtil.v(decode, "[onLoggingImpression](id=" + (format == null ? null : format.getId()) + ",zoneId=" + NativeAdapter.this.getSlotId() + ") " + NativeAdapter.this.getPlacement() + " mintegral native advertise");
            }

            @Override // com.mbridge.msdk.out.NativeListener.NativeAdListener
            public void onAdLoaded(List<Campaign> campaigns, int template) {
                // Only the first campaign is kept; a null or empty list stores null, yet
                // onDataLoaded and the listener's onAdLoaded still fire.
                NativeAdapter.this.campaign = campaigns != null ? CollectionsKt.getOrNull(campaigns, 0) : null;
                NativeAdapter.this.onDataLoaded(null);
                LogUtil logUtil = LogUtil.INSTANCE;
                String decode = StringFogUtil.decode(new byte[]{}, new byte[]{});
                AdFormat format = NativeAdapter.this.getAdFormat();
                logUtil.v(decode, "[onAdLoaded](id=" + (format == null ? null : format.getId()) + ",zoneId=" + NativeAdapter.this.getSlotId() + ") " + NativeAdapter.this.getPlacement() + " mintegral native advertise");
                if (listener == null) {
                    return;
                }
                listener.onAdLoaded(NativeAdapter.this);
            }

            @Override // com.mbridge.msdk.out.NativeListener.NativeAdListener
            public void onAdLoadError(String message) {
                // Load errors are reported with code 801 both to the base adapter and to the
                // listener.
                NativeAdapter.this.reportError(NativeAdapter.this, 801, message, null, null);
                LogUtil logUtil = LogUtil.INSTANCE;
                String decode = StringFogUtil.decode(new byte[]{}, new byte[]{});
                AdFormat format = NativeAdapter.this.getAdFormat();
                logUtil.v(decode, "[onAdLoadError](id=" + (format == null ? null : format.getId()) + ",zoneId=" + NativeAdapter.this.getSlotId() + ") " + NativeAdapter.this.getPlacement() + " mintegral native advertise:" + message);
                if (listener == null) {
                    return;
                }
                listener.onLoadFailed(801, message);
            }

            @Override // com.mbridge.msdk.out.NativeListener.NativeAdListener
            public void onAdFramesLoaded(List<Frame> frameList) {
                // Frame results are only logged and produce no report or listener call.
                LogUtil logUtil = LogUtil.INSTANCE;
                String decode = StringFogUtil.decode(new byte[]{}, new byte[]{});
                AdFormat format = NativeAdapter.this.getAdFormat();
                logUtil.v(decode, "[onAdFramesLoaded](id=" + (format == null ? null : format.getId()) + ",zoneId=" + NativeAdapter.this.getSlotId() + ") " + NativeAdapter.this.getPlacement() + " mintegral native advertise");
            }

            @Override // com.mbridge.msdk.out.NativeListener.NativeAdListener
            public void onAdClick(Campaign campaign) {
                // A click is reported to the base adapter first and then forwarded as onAdClicked.
                NativeAdapter.this.reportEvent(NativeAdapter.this);
                LogUtil logUtil = LogUtil.INSTANCE;
                String decode = StringFogUtil.decode(new byte[]{}, new byte[]{});
                AdFormat format = NativeAdapter.this.getAdFormat();
                logUtil.v(decode, "" + (format == null ? null : format.getId()) + ",zoneId=" + NativeAdapter.this.getSlotId() + ") " + NativeAdapter.this.getPlacement() + " mintegral native advertise");
                if (listener == null) {
                    return;
                }
                listener.onAdClicked(NativeAdapter.this);
            }
        });
        // Returns this adapter itself, the same object passed as the AdEvent in every listener
        // call.
        return this;
    }
}
