// Stand-in for the shape of Pangle's interaction listeners (not served): showed, clicked, dismissed.
package com.bytedance.sdk.openadsdk.api;

public interface PAGInteractionListener {
    void onAdShowed();

    void onAdClicked();

    void onAdDismissed();
}
