// Stand-in for Pangle's app-open request (com.bytedance.sdk.openadsdk.api.open, not served): no options are set.
package com.bytedance.sdk.openadsdk.api.open;

public final class PAGAppOpenRequest {
}
