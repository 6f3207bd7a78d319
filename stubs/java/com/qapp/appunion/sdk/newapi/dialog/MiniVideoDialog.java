// Stand-in for com.qapp.appunion.sdk.newapi.dialog.MiniVideoDialog of the qapp appunion ad SDK
// (an ad service), written for this project from what its callers use.
package com.qapp.appunion.sdk.newapi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.FrameLayout;

import com.qapp.appunion.sdk.newapi.NativeData;

import java.util.List;

/** A plain dialog that keeps the data it is given. */
public class MiniVideoDialog extends Dialog {
    private NativeData nativeData;
    private List<NativeData> likeDataList;

    public MiniVideoDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(new FrameLayout(getContext()));
    }

    public void setData(NativeData nativeData, List<NativeData> likeDataList, boolean flag) {
        this.nativeData = nativeData;
        this.likeDataList = likeDataList;
    }

    // ---- test-facing getters ----

    public NativeData getNativeData() {
        return nativeData;
    }

    public List<NativeData> getLikeDataList() {
        return likeDataList;
    }
}
