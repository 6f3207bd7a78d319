/*
 * Dialog that shows an HMS NativeAd carried in a NativeAdData. The constructor makes the window
 * untitled and transparent, hooks dismissal to handleDismiss and renders at once; renderAd sizes
 * and inflates the ad view, binds its views, and records in adState whether the picture is ready,
 * unavailable or still downloading. Because rendering runs inside the constructor, before
 * setListener can be called, results reached there go unreported, and showAd makes up for it by
 * reading adState: ready reports shown and shows, unavailable reports failure and does not show,
 * pending shows and sets shown so a later download success reports. Each dismissal reports
 * onDialogClosed through handleDismiss.
 */
package com.brilavan.huawei.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeView;
import com.huawei.openalliance.ad.R;
import com.brilavan.ad.nat.NativeAdData;
import com.brilavan.core.common.img.NewPictureLoader;

public class NativePlaqueDialog extends Dialog {
    /**
     * The constructor's context cast to Activity, so the dialog must be built with an Activity
     * context or the cast throws.
     */
    private Activity activity;
    private NativeAdData adData;
    private ImageView closeButton;
    private FrameLayout closeContainer;
    private Context context;
    private NativePlaqueListener listener = null;
    // 0 = image pending, 1 = image ready, 2 = image unavailable
    private int adState = 0;
    /**
     * Set by showAd after show(); a download that finishes later reports onDialogShown only when
     * this is true, so a show is reported once whether the picture arrives before or after showAd.
     */
    private boolean shown = false;

    public interface NativePlaqueListener {
        void onDialogClicked();

        void onDialogClosed();

        void onDialogFailed(int code, String message);

        void onDialogShown();
    }

    public static int getScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    /**
     * Uses the system density rather than the dialog's context; with density 2.0, 115 dp gives 230
     * px.
     */
    public static int dp2px(float dp) {
        return Math.round(Resources.getSystem().getDisplayMetrics().density * dp);
    }

    private void renderAd() {
        int dialogWidth;
        int dialogHeight;
        NativeAd nativeAd = (NativeAd) this.adData.getData();
        NativeView nativeView = (NativeView) LayoutInflater.from(this.context).inflate(R.layout.hw_native_plaque, null);
        // Take 90% of the limiting screen side and keep the image's aspect ratio, plus room for the text area.
        if (getScreenWidth(this.activity) < getScreenHeight(this.context)) {
            // Example, portrait 1080 px wide, 1280x720 image, density 2.0: width 972, height
            // 972*720/1280 = 546 plus 230 = 776.
            dialogWidth = (int) (getScreenWidth(this.context) * 0.9d);
            dialogHeight = (dialogWidth * nativeAd.getImages().get(0).getHeight()) / nativeAd.getImages().get(0).getWidth() + dp2px(115.0f);
        } else {
            // Example, landscape 1080 px high, same image and density: height 972, width
            // (972-230)*1280/720 = 1319.
            dialogHeight = (int) (getScreenHeight(this.context) * 0.9d);
            dialogWidth = ((dialogHeight - dp2px(115.0f)) * nativeAd.getImages().get(0).getWidth()) / nativeAd.getImages().get(0).getHeight();
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(dialogWidth, dialogHeight);
        if (getWindow() != null) {
            getWindow().addContentView(nativeView, layoutParams);
        }
        final ImageView imageView = nativeView.findViewById(R.id.img_pic);
        TextView titleView = nativeView.findViewById(R.id.tv_title);
        TextView descView = nativeView.findViewById(R.id.tv_lable);
        TextView sourceView = nativeView.findViewById(R.id.ad_source_tv);
        Button button = nativeView.findViewById(R.id.ad_download_btn);
        this.closeButton = nativeView.findViewById(R.id.btn_close);
        this.closeButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                NativePlaqueDialog.this.dismiss();
            }
        });
        this.closeContainer = nativeView.findViewById(R.id.btn_close_container);
        // An empty click listener makes the area around the close button clickable, so taps there
        // are consumed and do not count as ad clicks.
        this.closeContainer.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
            }
        });
        if (nativeAd.getImages().get(0).getDrawable() != null) {
            imageView.setImageDrawable(nativeAd.getImages().get(0).getDrawable());
            if (this.shown && this.listener != null) {
                this.listener.onDialogShown();
            }
            this.adState = 1;
        } else if (nativeAd.getImages().get(0).getUri() == null || nativeAd.getImages().get(0).getUri().toString().equals("")) {
            this.adState = 2;
            if (this.listener != null) {
                this.listener.onDialogFailed(404, "not have img");
            }
        } else {
            Log.v("ad-huawei", "HwNativeDialogView url=" + nativeAd.getImages().get(0).getUri());
            NewPictureLoader.getInstance().downPictureBitmap(getContext(), nativeAd.getImages().get(0).getUri().toString(), new NewPictureLoader.PictureBitmapListener() {

                @Override
                public void onLoadSuccess(String url, Bitmap bitmap) {
                    imageView.setImageBitmap(bitmap);
                    if (NativePlaqueDialog.this.shown && NativePlaqueDialog.this.listener != null) {
                        NativePlaqueDialog.this.listener.onDialogShown();
                    }
                    NativePlaqueDialog.this.adState = 1;
                }

                @Override
                public void onLoadFail(String url, String message) {
                    // A failed download also marks the picture unavailable, so a later showAd
                    // reports failure without showing.
                    NativePlaqueDialog.this.adState = 2;
                    if (NativePlaqueDialog.this.listener != null) {
                        NativePlaqueDialog.this.listener.onDialogFailed(404, message);
                    }
                }
            });
        }
        if (!TextUtils.isEmpty(this.adData.getAdSource())) {
            sourceView.setVisibility(View.VISIBLE);
            sourceView.setText(this.adData.getAdSource());
        }
        button.setText(this.adData.getButtonText());
        nativeView.setCallToActionView(button);
        nativeView.setNativeAd(nativeAd);
        nativeView.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint({"ClickableViewAccessibility"})
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false leaves the touch for the ad's click handling.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && NativePlaqueDialog.this.listener != null) {
                    NativePlaqueDialog.this.listener.onDialogClicked();
                }
                return false;
            }
        });
        titleView.setText(nativeAd.getTitle() != null ? nativeAd.getTitle() : "");
        descView.setText(nativeAd.getDescription() != null ? nativeAd.getDescription() : "");
    }

    private void requestNoTitle() {
        // It must be requested before any content is added, so it comes before renderAd.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void setListener(NativePlaqueListener nativePlaqueListener) {
        this.listener = nativePlaqueListener;
    }

    public NativePlaqueDialog(Context ctx, NativeAdData nativeAdData) {
        super(ctx);
        requestNoTitle();
        Window window = getWindow();
        if (window != null) {
            ColorDrawable colorDrawable = new ColorDrawable();
            colorDrawable.setColor(Color.TRANSPARENT);
            window.setBackgroundDrawable(colorDrawable);
        }
        setCanceledOnTouchOutside(false);
        this.context = ctx;
        this.activity = (Activity) ctx;
        this.adData = nativeAdData;
        // Closing by the close button, the back key or dismiss() all pass through here, so
        // onDialogClosed is reported for each way of closing.
        setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                NativePlaqueDialog.this.handleDismiss();
            }
        });
        renderAd();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Can also be called by the owner to close the dialog and report the close in one step.
     */
    public void handleDismiss() {
        if (this.listener != null) {
            this.listener.onDialogClosed();
        }
        dismiss();
    }

    public void showAd() {
        // A ready picture is reported as shown here, since the report made inside the constructor
        // found no listener or no shown flag.
        if (this.adState == 1) {
            if (this.listener != null) {
                this.listener.onDialogShown();
            }
        } else if (this.adState == 2) {
            // An unavailable picture ends here without showing the dialog, whether or not a
            // listener is set.
            if (this.listener != null) {
                this.listener.onDialogFailed(-1, "not have img");
                return;
            }
            return;
        }
        // Reached for a ready or still-pending picture; for a pending one the download callback
        // reports the outcome later.
        show();
        this.shown = true;
    }
}
