// Stand-in for the SDK core's ADDefine (the host, not to be had here).
package com.brilavan.ad.common;

public class ADDefine {
    public enum ADResult {
        SUCCESS, FAIL
    }
}
