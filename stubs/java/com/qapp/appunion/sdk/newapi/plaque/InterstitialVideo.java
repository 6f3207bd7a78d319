// Stand-in for com.qapp.appunion.sdk.newapi.plaque.InterstitialVideo of the qapp appunion ad SDK
// (an ad service), written for this project from what its callers use.
package com.qapp.appunion.sdk.newapi.plaque;

import android.content.Context;

import com.qapp.appunion.sdk.newapi.AdQueue;

/**
 * Loads when an ad is queued for its code. showInterstitial shows a plain dialog with the
 * constructor's context (see AdQueue.showDialog / lastShown) and posts onAdShow; showing an ad
 * that is not loaded, or a second time, posts onAdError.
 */
public class InterstitialVideo {
    private final Context context;
    private final String code;
    private boolean loaded;

    public InterstitialVideo(Context context, String code) {
        this.context = context;
        this.code = code;
    }

    public void loadAd(final InterstitialVideoLoadListener listener) {
        loaded = AdQueue.take(code) != null;
        if (loaded) {
            AdQueue.post(listener::onAdLoaded);
        } else {
            AdQueue.post(() -> listener.onAdLoadFail(AdQueue.noAd(code)));
        }
    }

    public void showInterstitial(final InterstitialVideoOpenListener listener) {
        if (!loaded) {
            AdQueue.post(listener::onAdError);
            return;
        }
        loaded = false;
        AdQueue.showDialog(context, listener::onAdClicked, listener::onAdClose);
        AdQueue.post(listener::onAdShow);
    }

    public interface InterstitialVideoLoadListener {
        void onAdLoadFail(String errorMsg);

        void onAdLoaded();
    }

    public interface InterstitialVideoOpenListener {
        void onAdClicked();

        void onAdClose();

        void onAdError();

        void onAdShow();
    }
}
