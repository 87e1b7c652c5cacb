// Stand-in for Pangle's native ad (com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd, not served): its assets,
// and the registered views, which report showed once the container is in a window and clicked when tapped.
package com.bytedance.sdk.openadsdk.api.nativeAd;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.api.PAGStandInAd;

import java.util.ArrayList;
import java.util.List;

public final class PAGNativeAd extends PAGStandInAd {
    private final PAGNativeAdData data;
    private boolean showed;

    private PAGNativeAd(String slotId) {
        super(slotId);
        data = new PAGNativeAdData(context(), slotId);
    }

    public static void loadAd(String slotId, PAGNativeRequest request, PAGNativeAdLoadListener listener) {
        load(slotId, listener, PAGNativeAd::new);
    }

    public PAGNativeAdData getNativeAdData() {
        return data;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           View dislikeView, PAGNativeAdInteractionListener listener) {
        interactionListener = listener;
        List<View> clickable = new ArrayList<>(clickViews);
        clickable.addAll(creativeViews);
        for (View view : clickable) {
            if (view != null) view.setOnClickListener(v -> {
                if (interactionListener != null) interactionListener.onAdClicked();
            });
        }
        if (dislikeView != null) dislikeView.setOnClickListener(v -> {
            if (interactionListener != null) interactionListener.onAdDismissed();
        });
        if (container.isAttachedToWindow()) {
            post(this::showed);
        } else {
            container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    showed();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    private void showed() {
        if (!showed && interactionListener != null) {
            showed = true;
            interactionListener.onAdShowed();
        }
    }
}
