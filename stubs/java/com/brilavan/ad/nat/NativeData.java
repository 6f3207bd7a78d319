// Stand-in for the SDK core's NativeData (the host, not to be had here): what a plug-in sets on a
// native ad for the host to render, and the listeners the host may hand it.
package com.brilavan.ad.nat;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

public class NativeData {
    private Object data;
    private String tittle;
    private String desc;
    private String buttonText;
    private String adSource;
    private String iconBitmapUrl;
    private Bitmap adLogo;
    private List<String> imageList;
    private String renderType;
    private View mediaView;
    private RegisterListener registerListener;
    private MediaListener mediaListener;
    private DownloadListener downloadListener;

    public interface RegisterListener {
        void registerAd(ViewGroup viewGroup, List<View> clickViews, FrameLayout.LayoutParams layoutParams);
    }

    public interface MediaListener {
        void onVideoLoad();

        void onVideoError(int code, String message);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdComplete();
    }

    public interface DownloadListener {
        void downloadActive(int progress);

        void downloadFailed(int code, String message);

        void downloadFinished();
    }

    /** Called by the host once it has laid out the ad's views. */
    public void registerAd(ViewGroup viewGroup, List<View> clickViews, FrameLayout.LayoutParams layoutParams) {
        if (registerListener != null) {
            registerListener.registerAd(viewGroup, clickViews, layoutParams);
        }
    }

    public Object getData() { return data; }
    public void setData(Object data) { this.data = data; }
    public String getTittle() { return tittle; }
    public void setTittle(String tittle) { this.tittle = tittle; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public String getButtonText() { return buttonText; }
    public void setButtonText(String buttonText) { this.buttonText = buttonText; }
    public String getAdSource() { return adSource; }
    public void setAdSource(String adSource) { this.adSource = adSource; }
    public String getIconBitmapUrl() { return iconBitmapUrl; }
    public void setIconBitmapUrl(String url) { this.iconBitmapUrl = url; }
    public Bitmap getAdLogo() { return adLogo; }
    public void setAdLogo(Bitmap adLogo) { this.adLogo = adLogo; }
    public List<String> getImageList() { return imageList; }
    public void setImageList(List<String> imageList) { this.imageList = imageList; }
    public String getRenderType() { return renderType; }
    public void setRenderType(String renderType) { this.renderType = renderType; }
    public View getMediaView() { return mediaView; }
    public void setMediaView(View mediaView) { this.mediaView = mediaView; }
    public void setRegisterListener(RegisterListener listener) { this.registerListener = listener; }
    public MediaListener getMediaListener() { return mediaListener; }
    public void setMediaListener(MediaListener listener) { this.mediaListener = listener; }
    public DownloadListener getDownloadListener() { return downloadListener; }
    public void setDownloadListener(DownloadListener listener) { this.downloadListener = listener; }
}
