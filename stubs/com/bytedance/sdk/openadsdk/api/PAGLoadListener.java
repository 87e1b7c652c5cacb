// Stand-in for the shape of Pangle's load listeners (not served): loaded, or an error.
package com.bytedance.sdk.openadsdk.api;

public interface PAGLoadListener<T> {
    void onAdLoaded(T ad);

    void onError(int code, String message);
}
