// Stand-in for Google Mobile Ads (com.google.android.gms.ads), not served.
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue value);
}
