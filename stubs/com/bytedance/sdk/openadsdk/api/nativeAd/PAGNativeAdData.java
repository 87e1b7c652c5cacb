// Stand-in for Pangle's native assets (com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdData, not served): text
// assets, an "AD" logo and an empty media view; the stand-in has no icon image.
package com.bytedance.sdk.openadsdk.api.nativeAd;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public final class PAGNativeAdData {
    private final String slotId;
    private final View adLogoView;
    private final PAGMediaView mediaView;

    PAGNativeAdData(Context context, String slotId) {
        this.slotId = slotId;
        TextView logo = new TextView(context);
        logo.setText("AD");
        adLogoView = logo;
        mediaView = new PAGMediaView(context);
    }

    public View getAdLogoView() {
        return adLogoView;
    }

    public PAGMediaView getMediaView() {
        return mediaView;
    }

    public PAGImageItem getIcon() {
        // Always null in this stub, while the real ad data carries the creative's icon image.
        return null;
    }

    public String getTitle() {
        return "Pangle native " + slotId;
    }

    public String getDescription() {
        return "Stand-in native ad";
    }

    public String getButtonText() {
        return "Open";
    }
}
