// Stand-in for Meta Audience Network (com.facebook.ads; audience-network-sdk past 5.8.0 is not served here).
package com.facebook.ads;

public class AdError {
    public static final int NO_FILL_ERROR_CODE = 1001;
    public static final int INTERNAL_ERROR_CODE = 2001;
    public static final int SHOW_CALLED_BEFORE_LOAD_ERROR_CODE = 7004;

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    // The error a load for an empty or template placement id reports.
    static AdError invalidPlacement() {
        return new AdError(INTERNAL_ERROR_CODE, "Invalid placement id");
    }
}
