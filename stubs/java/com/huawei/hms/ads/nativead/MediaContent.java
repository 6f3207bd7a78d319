// Stand-in for the Huawei HMS ads SDK class MediaContent (an ad service, so a plain stand-in),
// written for this project.
package com.huawei.hms.ads.nativead;

/** The media (video) of a native ad; an opaque handle passed from NativeAd to MediaView. */
public class MediaContent {
    public MediaContent() {
    }
}
