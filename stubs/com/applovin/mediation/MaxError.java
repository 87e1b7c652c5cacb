// Stand-in for AppLovin MAX's error (com.applovin.mediation.MaxError, not served).
package com.applovin.mediation;

public interface MaxError {
    int getCode();

    String getMessage();

    int getMediatedNetworkErrorCode();

    String getMediatedNetworkErrorMessage();
}
