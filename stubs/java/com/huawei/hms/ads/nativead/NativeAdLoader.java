// Stand-in for the Huawei HMS ads SDK class NativeAdLoader (an ad service, so a plain stand-in),
// written for this project.
package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads native ads for one slot id. There is no ad server: each load takes the next ad queued
 * for the slot with queueAd (first in, first out) and delivers it on the main looper; with none
 * queued it reports ERROR_NO_FILL to the AdListener, also on the main looper.
 */
public class NativeAdLoader {
    /** Error code passed to AdListener.onAdFailed when no ad is queued for the slot. */
    public static final int ERROR_NO_FILL = 3;

    private static final Map<String, ArrayDeque<NativeAd>> QUEUES = new HashMap<>();

    private final String adId;
    private final NativeAdConfiguration configuration;
    private final NativeAd.NativeAdLoadedListener loadedListener;
    private final AdListener adListener;

    /** Test hook: the next load for adId answers with this ad. */
    public static synchronized void queueAd(String adId, NativeAd ad) {
        QUEUES.computeIfAbsent(adId, k -> new ArrayDeque<>()).addLast(ad);
    }

    /** Test hook: drops every queued ad for every slot. */
    public static synchronized void clearQueue() {
        QUEUES.clear();
    }

    private static synchronized NativeAd nextAd(String adId) {
        ArrayDeque<NativeAd> queue = QUEUES.get(adId);
        return queue == null ? null : queue.pollFirst();
    }

    NativeAdLoader(Builder builder) {
        this.adId = builder.adId;
        this.configuration = builder.configuration;
        this.loadedListener = builder.loadedListener;
        this.adListener = builder.adListener;
    }

    public void loadAd(AdParam adParam) {
        final NativeAd ad = nextAd(adId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ad != null) {
                ad.setNativeAdConfiguration(configuration);
                if (loadedListener != null) {
                    loadedListener.onNativeAdLoaded(ad);
                }
            } else if (adListener != null) {
                adListener.onAdFailed(ERROR_NO_FILL);
            }
        });
    }

    public static class Builder {
        private final String adId;
        private NativeAdConfiguration configuration;
        private NativeAd.NativeAdLoadedListener loadedListener;
        private AdListener adListener;

        public Builder(Context context, String adId) {
            this.adId = adId;
        }

        public Builder setNativeAdOptions(NativeAdConfiguration configuration) {
            this.configuration = configuration;
            return this;
        }

        public Builder setNativeAdLoadedListener(NativeAd.NativeAdLoadedListener listener) {
            this.loadedListener = listener;
            return this;
        }

        public Builder setAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public NativeAdLoader build() {
            return new NativeAdLoader(this);
        }
    }
}
