// Stand-in for com.qapp.appunion.sdk.newapi.video.RewardVideo of the qapp appunion ad SDK (an ad
// service), written for this project from what its callers use.
package com.qapp.appunion.sdk.newapi.video;

import android.content.Context;

import com.qapp.appunion.sdk.newapi.AdQueue;

/**
 * Loads when an ad is queued for its code; its length is the one given to AdQueue.queueVideo
 * (else AdQueue.DEFAULT_VIDEO_LENGTH_MS). showAd shows a plain dialog with the constructor's
 * context (see AdQueue.showDialog / lastShown), posts onVideoShow and onVideoStart, and posts
 * onVideoFinished after the length unless it was closed first. Its close control reports
 * onAdClose. Showing a video that is not loaded, or a second time, posts onVideoError.
 */
public class RewardVideo {
    private final Context context;
    private final String code;
    private boolean loaded;
    private long lengthMs;

    public RewardVideo(Context context, String code) {
        this.context = context;
        this.code = code;
    }

    public void loadAd(final RewardVideoListener listener) {
        Object entry = AdQueue.take(code);
        loaded = entry != null;
        if (loaded) {
            lengthMs = entry instanceof Long ? (Long) entry : AdQueue.DEFAULT_VIDEO_LENGTH_MS;
            AdQueue.post(listener::onAdLoaded);
        } else {
            AdQueue.post(() -> listener.onAdLoadFail(AdQueue.noAd(code)));
        }
    }

    public void showAd(final RewardVideoOpenListener listener) {
        if (!loaded) {
            AdQueue.post(listener::onVideoError);
            return;
        }
        loaded = false;
        final boolean[] closed = {false};
        AdQueue.showDialog(context, listener::onAdClicked, () -> {
            closed[0] = true;
            listener.onAdClose();
        });
        AdQueue.post(() -> {
            if (!closed[0]) {
                listener.onVideoShow();
                listener.onVideoStart();
            }
        });
        AdQueue.postDelayed(() -> {
            if (!closed[0]) {
                listener.onVideoFinished();
            }
        }, lengthMs);
    }

    public interface RewardVideoListener {
        void onAdLoadFail(String errorMsg);

        void onAdLoaded();
    }

    public interface RewardVideoOpenListener {
        void onAdClicked();

        void onAdClose();

        void onVideoError();

        void onVideoFinished();

        void onVideoPause();

        void onVideoShow();

        void onVideoStart();
    }
}
