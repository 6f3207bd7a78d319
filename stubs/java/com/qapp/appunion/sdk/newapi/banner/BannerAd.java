// Stand-in for com.qapp.appunion.sdk.newapi.banner.BannerAd of the qapp appunion ad SDK (an ad
// service), written for this project from what its callers use.
package com.qapp.appunion.sdk.newapi.banner;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qapp.appunion.sdk.newapi.AdQueue;

/**
 * Loads a banner queued for its code: a plain FrameLayout (tag AdQueue.CONTENT_TAG) whose click
 * reports onBannerClicked, with a close control (id AdQueue.CLOSE_ID, tag AdQueue.CLOSE_TAG) that
 * reports onBannerClose. onBannerShow is posted the first time the view is attached to a window.
 */
public class BannerAd {
    private final Context context;
    private final String code;

    public BannerAd(Context context, String code) {
        this.context = context;
        this.code = code;
    }

    public void loadAd(final BannerListener listener) {
        if (AdQueue.take(code) == null) {
            AdQueue.post(() -> listener.onBannerLoadFail(AdQueue.noAd(code)));
            return;
        }
        final FrameLayout view = new FrameLayout(context);
        view.setTag(AdQueue.CONTENT_TAG);
        view.setOnClickListener(v -> listener.onBannerClicked());
        TextView close = new TextView(context);
        close.setText("X");
        close.setId(AdQueue.CLOSE_ID);
        close.setTag(AdQueue.CLOSE_TAG);
        close.setOnClickListener(v -> listener.onBannerClose());
        view.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                AdQueue.post(listener::onBannerShow);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        AdQueue.post(() -> listener.onBannerLoaded(view));
    }

    public interface BannerListener {
        void onBannerClicked();

        void onBannerClose();

        void onBannerLoadFail(String errorMsg);

        void onBannerLoaded(View view);

        void onBannerShow();
    }
}
