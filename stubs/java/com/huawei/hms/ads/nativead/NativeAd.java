// Stand-in for the Huawei HMS ads SDK class NativeAd (an ad service, so a plain stand-in),
// written for this project.
package com.huawei.hms.ads.nativead;

import com.huawei.hms.ads.Image;
import com.huawei.hms.ads.VideoOperator;

import java.util.ArrayList;
import java.util.List;

/**
 * A native ad as plain data. Tests build one with the setters and queue it with
 * NativeAdLoader.queueAd; the loader attaches the request's configuration when it delivers it.
 */
public class NativeAd {
    private String title;
    private String description;
    private String callToAction;
    private String adSource;
    private Image icon;
    private List<Image> images = new ArrayList<>();
    private MediaContent mediaContent;
    private NativeAdConfiguration configuration;
    private final VideoOperator videoOperator = new VideoOperator();

    public interface NativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public NativeAd() {
    }

    public NativeAd setTitle(String title) {
        this.title = title;
        return this;
    }

    public NativeAd setDescription(String description) {
        this.description = description;
        return this;
    }

    public NativeAd setCallToAction(String callToAction) {
        this.callToAction = callToAction;
        return this;
    }

    public NativeAd setAdSource(String adSource) {
        this.adSource = adSource;
        return this;
    }

    public NativeAd setIcon(Image icon) {
        this.icon = icon;
        return this;
    }

    public NativeAd setImages(List<Image> images) {
        this.images = images;
        return this;
    }

    public NativeAd setMediaContent(MediaContent mediaContent) {
        this.mediaContent = mediaContent;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public String getAdSource() {
        return adSource;
    }

    public Image getIcon() {
        return icon;
    }

    public List<Image> getImages() {
        return images;
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    public void setAutoDownloadApp(boolean autoDownloadApp) {
    }

    public VideoOperator getVideoOperator() {
        return videoOperator;
    }

    /** The configuration of the request that delivered this ad; null before delivery or if none. */
    public NativeAdConfiguration getNativeAdConfiguration() {
        return configuration;
    }

    void setNativeAdConfiguration(NativeAdConfiguration configuration) {
        this.configuration = configuration;
    }
}
