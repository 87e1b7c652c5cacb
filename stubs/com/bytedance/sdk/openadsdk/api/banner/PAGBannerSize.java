// Stand-in for Pangle's banner size (com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize, not served), in dp.
package com.bytedance.sdk.openadsdk.api.banner;

public final class PAGBannerSize {
    public static final PAGBannerSize BANNER_W_320_H_50 = new PAGBannerSize(320, 50);

    final int width;
    final int height;

    PAGBannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
