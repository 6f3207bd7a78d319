// Stand-in for the SDK core's ADError (the host, not to be had here): why an ad failed.
package com.brilavan.ad.common;

public class ADError {
    public final String code;
    public final String msg;
    public final String sdkCode;
    public final String sdkMsg;

    public ADError(String code, String msg, String sdkCode, String sdkMsg) {
        this.code = code;
        this.msg = msg;
        this.sdkCode = sdkCode;
        this.sdkMsg = sdkMsg;
    }

    @Override
    public String toString() {
        return code + "/" + msg + "/" + sdkCode + "/" + sdkMsg;
    }
}
