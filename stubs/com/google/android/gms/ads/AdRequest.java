// Stand-in for Google Mobile Ads (com.google.android.gms.ads), not served: an ad request (no targeting in the stand-in).
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    protected AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
