// Stand-in for the Huawei HMS ads SDK class AdListener (an ad service, so a plain stand-in),
// written for this project.
package com.huawei.hms.ads;

/** Ad event callbacks; every method is empty so callers override only what they need. */
public abstract class AdListener {
    public void onAdFailed(int errorCode) {
    }

    public void onAdClosed() {
    }
}
