// Stand-in for com.qapp.appunion.sdk.newapi.NativeData of the qapp appunion ad SDK (an ad
// service), written for this project from what its callers use.
package com.qapp.appunion.sdk.newapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One native ad. Tests build it with the fluent setters, e.g.
 * {@code new NativeData().title("t").desc("d").iconUrl("u").logo(bmp).images("a", "b")
 * .buttonText("Go").type(1).renderType("miniVideo").video(true)}.
 */
public class NativeData {
    private String title = "";
    private String desc = "";
    private String iconUrl = "";
    private String buttonDesc = "";
    private String renderType = "";
    private Bitmap logo;
    private List<String> imgList = new ArrayList<>();
    private int type;
    private boolean video;
    private Context context;
    private View mediaView;
    private NativeAd.NativeAdVideoListener videoListener;
    private NativeAd.NativeAdDownloadListener downloadListener;
    private ViewGroup registeredView;
    private NativeAd.NativeAdInteractionListener interactionListener;
    private boolean destroyed;

    public NativeData() {
    }

    // ---- test-facing builder ----

    public NativeData title(String title) {
        this.title = title;
        return this;
    }

    public NativeData desc(String desc) {
        this.desc = desc;
        return this;
    }

    public NativeData iconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
        return this;
    }

    public NativeData logo(Bitmap logo) {
        this.logo = logo;
        return this;
    }

    public NativeData images(String... urls) {
        this.imgList = new ArrayList<>(Arrays.asList(urls));
        return this;
    }

    public NativeData buttonText(String buttonDesc) {
        this.buttonDesc = buttonDesc;
        return this;
    }

    public NativeData type(int type) {
        this.type = type;
        return this;
    }

    public NativeData renderType(String renderType) {
        this.renderType = renderType;
        return this;
    }

    /** With video, getMediaView returns a plain View (made with the delivering ad's context). */
    public NativeData video(boolean video) {
        this.video = video;
        return this;
    }

    /** Used by NativeAd and IconAd when they deliver this data. */
    public void attachContext(Context context) {
        this.context = context;
    }

    // ---- SDK members used by the callers ----

    public String getTittle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getButtonDesc() {
        return buttonDesc;
    }

    public String getRenderType() {
        return renderType;
    }

    public Bitmap getLogo() {
        return logo;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public int getType() {
        return type;
    }

    /** A plain View (the same one each call) when the ad has video and was delivered, else null. */
    public View getMediaView() {
        if (!video || context == null) {
            return null;
        }
        if (mediaView == null) {
            mediaView = new View(context);
        }
        return mediaView;
    }

    public void setVideoListener(NativeAd.NativeAdVideoListener listener) {
        this.videoListener = listener;
    }

    public void setDownLoadListener(NativeAd.NativeAdDownloadListener listener) {
        this.downloadListener = listener;
    }

    /** Reports onShow at once, and reports onClick whenever the container is clicked. */
    public void registerView(ViewGroup container, NativeAd.NativeAdInteractionListener listener) {
        this.registeredView = container;
        this.interactionListener = listener;
        container.setOnClickListener(v -> listener.onClick());
        listener.onShow();
    }

    public void destroyAd(boolean flag) {
        destroyed = true;
    }

    // ---- test-facing getters ----

    public NativeAd.NativeAdVideoListener getVideoListener() {
        return videoListener;
    }

    public NativeAd.NativeAdDownloadListener getDownLoadListener() {
        return downloadListener;
    }

    public ViewGroup getRegisteredView() {
        return registeredView;
    }

    public NativeAd.NativeAdInteractionListener getInteractionListener() {
        return interactionListener;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
