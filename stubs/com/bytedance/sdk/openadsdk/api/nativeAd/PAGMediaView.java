// Stand-in for Pangle's native media view (com.bytedance.sdk.openadsdk.api.nativeAd.PAGMediaView, not served).
package com.bytedance.sdk.openadsdk.api.nativeAd;

import android.content.Context;
import android.widget.FrameLayout;

public class PAGMediaView extends FrameLayout {
    public PAGMediaView(Context context) {
        super(context);
    }
}
