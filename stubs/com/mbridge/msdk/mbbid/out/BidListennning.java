// Stand-in for the Mintegral SDK (com.mbridge.msdk), not served.
package com.mbridge.msdk.mbbid.out;

public interface BidListennning {
    void onSuccessed(BidResponsed response);

    void onFailed(String message);
}
