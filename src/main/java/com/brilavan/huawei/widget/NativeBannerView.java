/*
 * Banner view for one HMS NativeAd. The constructor sizes the banner from the ADParam "width" and
 * "height" values and the screen orientation, inflates the matching layout, caches its child views
 * in a ViewHolder, hides itself and routes the close button and touches to the listener. bindAd
 * then sets the ad on the container and fills the picture and text either at once, from a drawable
 * the ad already holds, or after an asynchronous download. Only when the picture is in place does
 * the view become visible and report onAdShown; a failed download reports onAdFailed instead.
 * Every listener call is skipped while no listener is set, so it should be set before bindAd.
 */
package com.brilavan.huawei.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeView;
import com.huawei.openalliance.ad.R;
import com.brilavan.ad.common.ADParam;
import com.brilavan.core.common.img.NewPictureLoader;
import com.brilavan.core.common.ui.DipUtils;

public class NativeBannerView extends RelativeLayout {

    /**
     * Filled once in the constructor and reused by bindAd and the download callback.
     */
    ViewHolder views = new ViewHolder();
    NativeBannerListener listener = null;
    private NativeAd nativeAd;

    public interface NativeBannerListener {
        void onAdClosed();

        void onAdFailed(int code, String error);

        void onAdClicked();

        void onAdShown();
    }

    private void onBound() {
    }

    /**
     * Only notifies the listener; hiding or removing the banner is left to it.
     */
    public void close() {
        if (this.listener != null) {
            this.listener.onAdClosed();
        }
    }

    public static class ViewHolder {
        public TextView appNameView;
        public TextView descView;
        public ImageView iconView;
        public ImageView closeView;
        public TextView sourceView;
        public NativeView adContainer;
    }

    public void setListener(NativeBannerListener listener) {
        this.listener = listener;
        onBound();
    }

    public NativeBannerView(Context context, NativeAd ad, ADParam adParam) {
        super(context);
        int height;
        int width;
        this.nativeAd = ad;
        int layoutId = R.layout.hw_native_banner_tradition;
        // A configured width or height replaces these.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // An empty value means unset and gives MATCH_PARENT; otherwise it is parsed as a pixel
        // count, e.g. "600" gives a 600 px width, and a value that is not an integer throws
        // NumberFormatException.
        String widthValue = adParam.getValue("width");
        if (widthValue.length() > 0) {
            width = Integer.parseInt(widthValue);
        } else {
            width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        layoutParams.width = width;
        String heightValue = adParam.getValue("height");
        if (heightValue.length() > 0) {
            height = Integer.parseInt(heightValue);
        } else {
            height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        // A configured height of "-1" parses to MATCH_PARENT, so it is treated the same as no
        // height and the orientation rule below applies.
        layoutParams.height = height;
        // Without a configured height, pick layout and height by screen orientation.
        if (height == ViewGroup.LayoutParams.MATCH_PARENT) {
            // Landscape has its own layout, 50dp high, and portrait is 55dp high; for any other
            // orientation the height stays at MATCH_PARENT.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                layoutId = R.layout.hw_native_banner_landscape;
                layoutParams.height = DipUtils.dip2px(context, 50.0f);
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                layoutParams.height = DipUtils.dip2px(context, 55.0f);
            }
        }
        // Inflating with a null parent drops the layout's root layout attributes, which is why the
        // computed params are set on the root explicitly.
        View root = LayoutInflater.from(context).inflate(layoutId, null);
        root.setLayoutParams(layoutParams);
        addView(root);
        // The view keeps its space but is hidden until an image is bound.
        setVisibility(View.INVISIBLE);
        views.adContainer = root.findViewById(R.id.native_ad_container);
        views.appNameView = root.findViewById(R.id.label_app_name);
        views.descView = root.findViewById(R.id.app_tv_desc);
        views.sourceView = root.findViewById(R.id.source_iv);
        views.iconView = root.findViewById(R.id.resource_icon);
        views.closeView = root.findViewById(R.id.close);
        views.closeView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                NativeBannerView.this.close();
            }
        });
        root.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Each touch reports one click, on ACTION_DOWN; returning false lets the touch
                // continue to the ad's own views.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && NativeBannerView.this.listener != null) {
                    NativeBannerView.this.listener.onAdClicked();
                }
                return false;
            }
        });
    }

    /**
     * Returns true whenever an ad is present, even while the picture is still downloading; if the
     * first image has neither drawable nor URI the banner stays invisible and no callback is made.
     */
    public boolean bindAd() {
        if (this.nativeAd != null) {
            this.views.adContainer.setNativeAd(this.nativeAd);
            // The ad's first image is the banner picture, shown in iconView.
            if (this.nativeAd.getImages().get(0).getDrawable() != null) {
                this.views.iconView.setImageDrawable(this.nativeAd.getImages().get(0).getDrawable());
                setVisibility(View.VISIBLE);
                // Each text view is made visible only when its text is non-empty, so missing
                // fields keep the layout's default visibility.
                if (!TextUtils.isEmpty(this.nativeAd.getDescription())) {
                    this.views.descView.setVisibility(View.VISIBLE);
                    this.views.descView.setText(this.nativeAd.getDescription());
                }
                if (!TextUtils.isEmpty(this.nativeAd.getAdSource())) {
                    this.views.sourceView.setVisibility(View.VISIBLE);
                    this.views.sourceView.setText(this.nativeAd.getAdSource());
                }
                if (!TextUtils.isEmpty(this.nativeAd.getTitle())) {
                    this.views.appNameView.setVisibility(View.VISIBLE);
                    this.views.appNameView.setText(this.nativeAd.getTitle());
                }
                if (this.listener != null) {
                    this.listener.onAdShown();
                }
            } else if (!(this.nativeAd.getImages().get(0).getUri() == null || this.nativeAd.getImages().get(0).getUri().toString().equals(""))) {
                Log.v("ad-huawei", "HwNativeBannerView url=" + this.nativeAd.getImages().get(0).getUri());
                NewPictureLoader.getInstance().downPictureBitmap(getContext(), this.nativeAd.getImages().get(0).getUri().toString(), new NewPictureLoader.PictureBitmapListener() {

                    @Override
                    public void onLoadSuccess(String url, Bitmap bitmap) {
                        // Same filling as the drawable branch, run once the download completes.
                        NativeBannerView.this.views.iconView.setImageBitmap(bitmap);
                        NativeBannerView.this.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(NativeBannerView.this.nativeAd.getDescription())) {
                            NativeBannerView.this.views.descView.setVisibility(View.VISIBLE);
                            NativeBannerView.this.views.descView.setText(NativeBannerView.this.nativeAd.getDescription());
                        }
                        if (!TextUtils.isEmpty(NativeBannerView.this.nativeAd.getAdSource())) {
                            NativeBannerView.this.views.sourceView.setVisibility(View.VISIBLE);
                            NativeBannerView.this.views.sourceView.setText(NativeBannerView.this.nativeAd.getAdSource());
                        }
                        if (!TextUtils.isEmpty(NativeBannerView.this.nativeAd.getTitle())) {
                            NativeBannerView.this.views.appNameView.setVisibility(View.VISIBLE);
                            NativeBannerView.this.views.appNameView.setText(NativeBannerView.this.nativeAd.getTitle());
                        }
                        if (NativeBannerView.this.listener != null) {
                            NativeBannerView.this.listener.onAdShown();
                        }
                    }

                    @Override
                    public void onLoadFail(String url, String message) {
                        if (NativeBannerView.this.listener != null) {
                            // The code is always 404 here, whatever the loader's message.
                            NativeBannerView.this.listener.onAdFailed(404, "图片加载失败");
                        }
                    }
                });
            }
            return true;
        }
        // With no ad the banner is hidden and the caller gets false.
        setVisibility(View.INVISIBLE);
        return false;
    }
}
