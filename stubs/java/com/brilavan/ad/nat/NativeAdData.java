// Stand-in for the SDK core's NativeAdData (the host, not to be had here): a native ad loaded for
// one ADParam.
package com.brilavan.ad.nat;

import android.content.Context;

import com.brilavan.ad.common.ADParam;

public class NativeAdData extends NativeData {
    public NativeAdData(Context context, ADParam param) {
    }
}
