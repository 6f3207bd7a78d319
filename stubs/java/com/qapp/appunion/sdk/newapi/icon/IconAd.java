// Stand-in for com.qapp.appunion.sdk.newapi.icon.IconAd of the qapp appunion ad SDK (an ad
// service), written for this project from what its callers use.
package com.qapp.appunion.sdk.newapi.icon;

import android.content.Context;
import android.view.View;

import com.qapp.appunion.sdk.newapi.AdQueue;
import com.qapp.appunion.sdk.newapi.NativeData;
import com.qapp.appunion.sdk.newapi.NativeLikeData;

/**
 * Loads an icon queued for its code: a plain View (tag AdQueue.CONTENT_TAG) whose click reports
 * onAdClicked with the icon's NativeData (the one queued with AdQueue.queueNative, or an empty
 * one for AdQueue.queue). onAdShow is posted the first time the view is attached to a window.
 */
public class IconAd {
    private final Context context;
    private final String code;
    private final NativeLikeData nativeLikeData = new NativeLikeData();
    private NativeData nativeData;

    public IconAd(Context context, String code) {
        this.context = context;
        this.code = code;
    }

    public void loadAd(final IconListener listener) {
        Object entry = AdQueue.take(code);
        if (entry == null) {
            AdQueue.post(() -> listener.onAdLoadFail(AdQueue.noAd(code)));
            return;
        }
        final NativeData data = entry instanceof NativeData ? (NativeData) entry : new NativeData();
        data.attachContext(context);
        nativeData = data;
        final View view = new View(context);
        view.setTag(AdQueue.CONTENT_TAG);
        view.setOnClickListener(v -> listener.onAdClicked(data));
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                AdQueue.post(listener::onAdShow);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        AdQueue.post(() -> listener.onAdLoaded(view));
    }

    public NativeLikeData getNativeLikeData() {
        return nativeLikeData;
    }

    /** Test-facing: the icon's data after a successful load, else null. */
    public NativeData getNativeData() {
        return nativeData;
    }

    public interface IconListener {
        void onAdClicked(NativeData nativeData);

        void onAdError();

        void onAdLoadFail(String errorCode);

        void onAdLoaded(View iconView);

        void onAdShow();
    }
}
