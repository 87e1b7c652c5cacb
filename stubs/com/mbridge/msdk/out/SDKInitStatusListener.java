// Stand-in for the Mintegral SDK (com.mbridge.msdk), not served.
package com.mbridge.msdk.out;

public interface SDKInitStatusListener {
    void onInitSuccess();

    void onInitFail(String message);
}
