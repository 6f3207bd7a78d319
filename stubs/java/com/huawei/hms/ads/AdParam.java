// Stand-in for the Huawei HMS ads SDK class AdParam (an ad service, so a plain stand-in),
// written for this project.
package com.huawei.hms.ads;

/** Request parameters for a load; this project sends an empty one. */
public class AdParam {
    AdParam() {
    }

    public static class Builder {
        public AdParam build() {
            return new AdParam();
        }
    }
}
