// Stand-in for the ironSource / LevelPlay mediation SDK (com.ironsource.mediationsdk; not served here).
package com.ironsource.mediationsdk.logger;

/**
 * Unlike the SDK class, there is no getErrorCode or getErrorMessage here.
 */
public class IronSourceError {
    public static final int ERROR_CODE_INVALID_KEY_VALUE = 505;
    public static final int ERROR_CODE_NO_ADS_TO_SHOW = 509;

    private final int errorCode;
    private final String errorMessage;

    public IronSourceError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "errorCode:" + errorCode + ", errorMessage:" + errorMessage;
    }
}
