// Stand-in for com.qapp.appunion.sdk.newapi.NativeAd of the qapp appunion ad SDK (an ad
// service), written for this project from what its callers use.
package com.qapp.appunion.sdk.newapi;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Loads native ads queued with AdQueue.queueNative for its code. */
public class NativeAd {
    private final Context context;
    private final String code;

    public NativeAd(Context context, String code) {
        this.context = context;
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * Takes up to count queued entries for the code (an entry queued without data becomes an
     * empty NativeData) and posts loadSuccess with them, or loadFailed if none was queued.
     */
    public void loadAd(int count, NativeAdLoadListener listener) {
        final List<NativeData> list = new ArrayList<>();
        Object entry;
        while (list.size() < count && (entry = AdQueue.take(code)) != null) {
            NativeData data = entry instanceof NativeData ? (NativeData) entry : new NativeData();
            data.attachContext(context);
            list.add(data);
        }
        if (list.isEmpty()) {
            AdQueue.post(() -> listener.loadFailed(AdQueue.noAd(code)));
        } else {
            AdQueue.post(() -> listener.loadSuccess(list));
        }
    }

    public interface NativeAdLoadListener {
        void loadSuccess(List<NativeData> list);

        void loadFailed(String errorMsg);
    }

    public interface NativeAdInteractionListener {
        void onClick();

        void onError();

        void onShow();
    }

    public interface NativeAdVideoListener {
        void onVideoLoadFailed(String msg);

        void onVideoLoaded();

        void onVideoPause();

        void onVideoPlayError(String msg);

        void onVideoPlayFinish();

        void onVideoPlayStart();
    }

    public interface NativeAdDownloadListener {
        void onDownloadFailed(String msg, String extra);

        void onDownloadFinish(String msg);

        void onDownloadStart(String msg);

        void onDownloading(int progress, String msg);

        void onInstalled(String msg, String extra);
    }
}
