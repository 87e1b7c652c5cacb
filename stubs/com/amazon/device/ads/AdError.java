// Stand-in for Amazon APS's error (com.amazon.device.ads.AdError, not served).
package com.amazon.device.ads;

public final class AdError {
    public enum ErrorCode {
        NO_FILL, REQUEST_ERROR
    }

    private final ErrorCode code;
    private final String message;

    AdError(ErrorCode code, String message) {
        this.code = code;
        this.message = message;
    }

    public ErrorCode getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
