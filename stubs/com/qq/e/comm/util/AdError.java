// Stand-in for the Tencent ad SDK's AdError: the code and message of a failed ad load.
package com.qq.e.comm.util;

public class AdError {
    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * What every load reports: this stand-in serves no ad.
     */
    public static AdError noAd() {
        return new AdError(5004, "no ad: the ad SDK is a stand-in");
    }
}
