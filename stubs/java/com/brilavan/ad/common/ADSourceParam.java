// Stand-in for the SDK core's ADSourceParam (the host, not to be had here): an ad source's settings.
package com.brilavan.ad.common;

public class ADSourceParam {
    private final String appId;

    public ADSourceParam(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
