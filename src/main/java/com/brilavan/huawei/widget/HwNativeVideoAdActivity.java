/*
 * Full-screen activity that shows a native video ad already loaded into NativeAdHolder. onCreate
 * reads the ADParam from the "AD_PARAM" intent extra, takes the NativeAd from the holder, wires
 * the container and close button, and calls renderAd, which binds the icon, call-to-action, video
 * listener and media view before reporting onADShow. The adParam field is shared between cancelAd
 * and onDestroy: whichever runs first with a non-null param reports the result and marks it
 * closed, and cancelAd clears it so the report happens once. videoEnded, set by the video
 * listener, decides whether a close without the button counts as openSuccess.
 */
package com.brilavan.huawei.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ad.huawei.NativeAdHolder;

import com.huawei.hms.ads.VideoOperator;
import com.huawei.hms.ads.nativead.MediaView;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeView;
import com.huawei.openalliance.ad.R;
import com.brilavan.ad.common.ADParam;
import com.brilavan.core.common.img.NewPictureLoader;
import com.brilavan.core.common.utils.LogUtil;

public class HwNativeVideoAdActivity extends Activity {

    /**
     * Cleared by cancelAd; the click handler, cancelAd and onDestroy each check for null before
     * reporting through it.
     */
    private ADParam adParam;
    private NativeAd nativeAd;
    public TextView callToActionView;
    public ImageView iconView;
    public MediaView mediaView;
    public NativeView nativeView;
    /**
     * Set only by onVideoEnd; onDestroy reads it to decide whether to report openSuccess.
     */
    private boolean videoEnded = false;

    /**
     * Close-button path: reports openSuccess even when the video has not ended, then marks the ad
     * closed before finishing. The param is dropped then, so onDestroy does not report again.
     */
    public void cancelAd() {
        LogUtil.d("ad-huawei", "HwNativeVideoAdActivity cancleAD");
        if (this.adParam != null) {
            this.adParam.openSuccess();
            this.adParam.setStatusClosed();
            this.adParam = null;
        }
        finish();
    }

    public void renderAd() {
        // The icon comes from the ad's own drawable if it has one, else it is downloaded from its
        // URI; with neither, or if the download fails, the layout's icon is left as it is.
        if (this.nativeAd.getIcon().getDrawable() != null) {
            this.iconView.setImageDrawable(this.nativeAd.getIcon().getDrawable());
        } else if (!(this.nativeAd.getIcon().getUri() == null || this.nativeAd.getIcon().getUri().toString().equals(""))) {
            Log.v("ad-huawei", "HwNativeVideoAdActivity url=" + this.nativeAd.getIcon().getUri());
            NewPictureLoader.getInstance().getPictureBitmap(this, this.nativeAd.getIcon().getUri().toString(), new NewPictureLoader.PictureBitmapListener() {
                @Override
                public void onLoadSuccess(String url, Bitmap bitmap) {
                    HwNativeVideoAdActivity.this.iconView.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadFail(String url, String message) {
                }
            });
        }
        this.callToActionView.setText(this.nativeAd.getCallToAction());
        // Of these callbacks only onVideoEnd changes state; the rest just log.
        this.nativeAd.getVideoOperator().setVideoLifecycleListener(new VideoOperator.VideoLifecycleListener() {

            @Override
            public void onVideoStart() {
                LogUtil.v("ad-huawei", "HwNativeVideoAdActivity onVideoStart");
            }

            @Override
            public void onVideoPlay() {
                LogUtil.v("ad-huawei", "HwNativeVideoAdActivity onVideoPlay");
            }

            @Override
            public void onVideoEnd() {
                HwNativeVideoAdActivity.this.videoEnded = true;
                LogUtil.v("ad-huawei", "HwNativeVideoAdActivity onVideoEnd");
            }

            @Override
            public void onVideoPause() {
                LogUtil.v("ad-huawei", "HwNativeVideoAdActivity onVideoPause");
            }

            @Override
            public void onVideoMute(boolean muted) {
                LogUtil.v("ad-huawei", "HwNativeVideoAdActivity onVideoMute:" + muted);
            }
        });
        // The media and call-to-action views are registered on the NativeView before the ad is set
        // on it, and the show is reported only after all binding is done.
        this.nativeView.setMediaView(this.mediaView);
        this.mediaView.setMediaContent(this.nativeAd.getMediaContent());
        this.nativeView.setCallToActionView(this.callToActionView);
        this.nativeView.setNativeAd(this.nativeAd);
        this.adParam.onADShow();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.hw_native_video);
        this.adParam = (ADParam) getIntent().getSerializableExtra("AD_PARAM");
        // The ad is taken from the holder, not the intent, so it must already be loaded there
        // before this activity starts; renderAd uses it right away.
        this.nativeAd = NativeAdHolder.getInstance().getNativeAd();
        this.callToActionView = findViewById(R.id.pps_show_detail_tv);
        this.iconView = findViewById(R.id.pps_icon);
        this.nativeView = findViewById(R.id.native_ad_container);
        this.mediaView = findViewById(R.id.pps_video);
        // A tap anywhere on the ad container reports a click, but only while the param is still
        // held.
        this.nativeView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                if (HwNativeVideoAdActivity.this.adParam != null) {
                    HwNativeVideoAdActivity.this.adParam.onClicked();
                }
            }
        });
        findViewById(R.id.pps_close).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                HwNativeVideoAdActivity.this.cancelAd();
            }
        });
        renderAd();
    }

    /**
     * Reports the result of a close that did not go through cancelAd.
     */
    @Override
    protected void onDestroy() {
        if (this.adParam != null) {
            // Example: back pressed after the video ended gives openSuccess then closed; back
            // pressed mid-video gives only closed.
            if (this.videoEnded) {
                this.adParam.openSuccess();
            }
            this.adParam.setStatusClosed();
        }
        super.onDestroy();
    }
}
