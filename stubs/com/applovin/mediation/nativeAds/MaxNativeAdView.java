// Stand-in for AppLovin MAX's native ad view (com.applovin.mediation.nativeAds.MaxNativeAdView, not served): the
// binder's layout, inflated; the loader writes the ad's assets into its views.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MaxNativeAdView extends FrameLayout {
    final MaxNativeAdViewBinder binder;

    public MaxNativeAdView(MaxNativeAdViewBinder binder, Context context) {
        super(context);
        this.binder = binder;
        if (binder.layoutId != -1) {
            LayoutInflater.from(context).inflate(binder.layoutId, this, true);
        }
    }

    /**
     * Only text assets are written; icon, media and options views get no content, while MAX
     * renders them.
     */
    void bind(String title, String body, String advertiser, String callToAction, View.OnClickListener onClick) {
        setText(binder.titleTextViewId, title);
        setText(binder.bodyTextViewId, body);
        setText(binder.advertiserTextViewId, advertiser);
        setText(binder.callToActionButtonId, callToAction);
        setOnClickListener(onClick);
        int[] clickable = {binder.titleTextViewId, binder.bodyTextViewId, binder.iconImageViewId,
                binder.mediaContentViewGroupId, binder.callToActionButtonId};
        for (int id : clickable) {
            View view = id == -1 ? null : findViewById(id);
            if (view != null) view.setOnClickListener(onClick);
        }
    }

    private void setText(int id, String text) {
        View view = id == -1 ? null : findViewById(id);
        if (view instanceof TextView) ((TextView) view).setText(text);
    }
}
