// Stand-in for Pangle's app-open interaction listener (com.bytedance.sdk.openadsdk.api.open, not served).
package com.bytedance.sdk.openadsdk.api.open;

import com.bytedance.sdk.openadsdk.api.PAGInteractionListener;

public interface PAGAppOpenAdInteractionListener extends PAGInteractionListener {
}
