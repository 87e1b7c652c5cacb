// Stand-in for Pangle's banner (com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd, not served): a view of the
// requested size that reports showed when it reaches a window and clicked when tapped.
package com.bytedance.sdk.openadsdk.api.banner;

import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.api.PAGStandInAd;

public final class PAGBannerAd extends PAGStandInAd {
    private final TextView view;
    private boolean showed;

    private PAGBannerAd(String slotId, PAGBannerSize size) {
        super(slotId);
        view = new TextView(context());
        view.setText("Pangle banner " + slotId);
        float density = context().getResources().getDisplayMetrics().density;
        view.setMinimumWidth((int) (size.width * density));
        view.setMinimumHeight((int) (size.height * density));
        view.setOnClickListener(v -> {
            if (interactionListener != null) interactionListener.onAdClicked();
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!showed && interactionListener != null) {
                    showed = true;
                    interactionListener.onAdShowed();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public static void loadAd(String slotId, PAGBannerRequest request, PAGBannerAdLoadListener listener) {
        load(slotId, listener, id -> new PAGBannerAd(id, request.size));
    }

    public View getBannerView() {
        return view;
    }

    public void setAdInteractionListener(PAGBannerAdInteractionListener listener) {
        interactionListener = listener;
    }

    /**
     * Only drops the listener and leaves the view in place, while Pangle's destroy releases the
     * banner.
     */
    public void destroy() {
        interactionListener = null;
    }
}
