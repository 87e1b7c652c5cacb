// Stand-in for Pangle's banner request (com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest, not served).
package com.bytedance.sdk.openadsdk.api.banner;

public final class PAGBannerRequest {
    final PAGBannerSize size;

    public PAGBannerRequest(PAGBannerSize size) {
        this.size = size;
    }
}
