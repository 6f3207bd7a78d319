// Stand-in for com.qapp.appunion.sdk.newapi.plaque.Interstitial of the qapp appunion ad SDK (an
// ad service), written for this project from what its callers use.
package com.qapp.appunion.sdk.newapi.plaque;

import android.app.Activity;
import android.content.Context;

import com.qapp.appunion.sdk.newapi.AdQueue;

/**
 * Loads when an ad is queued for its code. showAd shows a plain dialog on the activity (see
 * AdQueue.showDialog / lastShown) and posts onAdShow; showing an ad that is not loaded, or a second
 * time, posts onAdError.
 */
public class Interstitial {
    private final String code;
    private boolean loaded;

    public Interstitial(Context context, String code) {
        this.code = code;
    }

    public void loadAd(final InterstitialLoadListener listener) {
        loaded = AdQueue.take(code) != null;
        if (loaded) {
            AdQueue.post(listener::onAdLoaded);
        } else {
            AdQueue.post(() -> listener.onAdLoadFail(AdQueue.noAd(code)));
        }
    }

    public void showAd(Activity activity, final InterstitialOpenListener listener) {
        if (!loaded) {
            AdQueue.post(listener::onAdError);
            return;
        }
        loaded = false;
        AdQueue.showDialog(activity, listener::onAdClicked, listener::onAdClose);
        AdQueue.post(listener::onAdShow);
    }

    public interface InterstitialLoadListener {
        void onAdLoadFail(String errorMsg);

        void onAdLoaded();
    }

    public interface InterstitialOpenListener {
        void onAdClicked();

        void onAdClose();

        void onAdError();

        void onAdShow();
    }
}
