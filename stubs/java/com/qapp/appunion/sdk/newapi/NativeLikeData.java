// Stand-in for com.qapp.appunion.sdk.newapi.NativeLikeData of the qapp appunion ad SDK (an ad
// service), written for this project from what its callers use.
package com.qapp.appunion.sdk.newapi;

import java.util.ArrayList;
import java.util.List;

/** Records the NativeAd it loads from; its like list is empty unless a test adds to it. */
public class NativeLikeData {
    private final List<NativeData> likeDataList = new ArrayList<>();
    private NativeAd nativeAd;
    private boolean loadLike;

    public NativeLikeData() {
    }

    public void loadAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    /** The live, mutable list. */
    public List<NativeData> getLikeDataList() {
        return likeDataList;
    }

    public void setLoadLike(boolean loadLike) {
        this.loadLike = loadLike;
    }

    // ---- test-facing getters ----

    public boolean isLoadLike() {
        return loadLike;
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }
}
