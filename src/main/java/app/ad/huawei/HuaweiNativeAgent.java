/*
 * Loads native ads through NativeAdLoader and shows them in one of several ways. A banner goes
 * into a per-activity FrameLayout, a plaque opens as a dialog, a video opens as a full-screen
 * activity, and any other ad sits in a layout the host app builds itself, which registerView
 * wraps. Every load starts in requestNativeAd. When it finishes, NativeAdLoadedListener stores a
 * NativeAdData in nativeDataMap under the ADParam id, and the open methods look it up there, so a
 * load must finish before the matching open. adViews records what went on screen so that
 * closeBanner and closeMsg can remove it. msgParam, splashParam, splashView and splashClicked
 * carry the msg and natSplash ads across callbacks.
 */
package app.ad.huawei;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.VideoConfiguration;
import com.huawei.hms.ads.nativead.MediaView;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeAdConfiguration;
import com.huawei.hms.ads.nativead.NativeAdLoader;
import com.huawei.hms.ads.nativead.NativeView;
import com.brilavan.ad.common.ADContainer;
import com.brilavan.ad.common.ADDefine;
import com.brilavan.ad.common.ADError;
import com.brilavan.ad.common.ADManager;
import com.brilavan.ad.common.ADParam;
import com.brilavan.ad.common.SDKManager;
import com.brilavan.ad.nat.NativeAdData;
import com.brilavan.core.common.ui.UIConmentUtil;
import com.brilavan.core.common.utils.HandlerUtil;
import com.brilavan.core.common.utils.LogUtil;
import com.brilavan.core.kinetic.api.CoreManager;
import com.brilavan.huawei.widget.HwNativeVideoAdActivity;
import com.brilavan.huawei.widget.NativeBannerView;
import com.brilavan.huawei.widget.NativePlaqueDialog;

import java.util.ArrayList;
import java.util.List;

public class HuaweiNativeAgent {
    /**
     * Loaded ad data keyed by ADParam id. NativeAdLoadedListener fills it for every id except -1,
     * which is why it is package-visible. Entries are dropped on close, when a plaque dialog
     * closes, and as soon as a video opens.
     */
    SparseArray<NativeAdData> nativeDataMap = new SparseArray<>();
    /**
     * Banner host for the activity that last opened a banner; openBanner replaces it when a banner
     * opens in a different activity.
     */
    private FrameLayout bannerContainer;
    private ADParam msgParam; //推送消息的param
    private ADParam splashParam; //开屏的param
    /**
     * Reset to false, together with msgParam, when the tracked msg param reaches the closed
     * status.
     */
    private boolean msgShowing;
    /**
     * Set by the touch overlay over a natSplash container. removeSplashView and release act only
     * while it is true, and release resets it.
     */
    private boolean splashClicked;
    /**
     * The dialog from the latest openPlaque call, kept so that release can dismiss it while it is
     * still showing.
     */
    private NativePlaqueDialog plaqueAd;
    /**
     * Maps an ADParam id to the host container that was wrapped in registerView, or to the banner
     * view added in openBanner, so closeBanner and closeMsg can remove it.
     */
    private SparseArray<View> adViews = new SparseArray<>();
    /**
     * Container of the natSplash ad. removeSplashView removes it, and closeMsg clears it for id
     * -1.
     */
    private View splashView;

    /**
     * Registers a status callback with ADManager. When a param whose id matches msgParam's reaches
     * the closed status, the agent forgets the msg ad. Matching is by id, not by reference. The
     * other three callbacks do nothing.
     */
    public HuaweiNativeAgent() {
        ADManager.getInstance().addADParamCallback(new ADManager.ADParamCallback() {

            @Override
            public void onStatusChanged(ADParam param, int status) {
                if ((msgParam != null) && (msgParam.getId() == param.getId())) {
                    if (param.getStatus() == ADParam.ADItemStaus_Closed) {
                        msgShowing = false;
                        msgParam = null;
                    }
                }
            }

            @Override
            public void onNativeLoaded(ADParam param) {

            }

            @Override
            public void onOpenResult(ADParam param, ADDefine.ADResult result, ADError error) {

            }

            @Override
            public void onClicked(ADParam param) {
            }

        });
    }

    /**
     * Wraps an ad laid out by the host app so the SDK can bind it. The container's children move
     * into a new inner group, that group goes inside a NativeView, and the NativeView is added to
     * the container before the ad is bound. It is reached through NativeRegisterListener.
     * Afterwards the container is recorded for closing, and msg and natSplash params get extra
     * tracking.
     */
    final void registerView(ViewGroup container, List<View> clickViews, String loadCode, ADParam loadParam, NativeAdData nativeAdData) {
        if (null != loadParam){
            LogUtil.i("ad-huawei", "HuaweiNativeAgent registerView type " + loadParam.getType()+",openType="+loadParam.getOpenType());
        }
        Context context = container.getContext();
        NativeAd nativeAd = (NativeAd) nativeAdData.getData();
        // The inner group starts as a FrameLayout. The chain below replaces it with a group of the
        // container's own class so the moved children keep layout params of the type they were
        // built for; for example, RelativeLayout rules stay valid inside a RelativeLayout. The
        // NativeView is centred in Frame, Linear and Relative containers and uses plain
        // wrap_content params elsewhere.
        ViewGroup adContainer = new FrameLayout(context);
        ViewGroup.LayoutParams defaultLp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (container instanceof FrameLayout) {
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            flp.gravity = Gravity.CENTER;
            defaultLp = flp;
        } else if (container instanceof LinearLayout) {
            adContainer = new LinearLayout(context);
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            llp.gravity = Gravity.CENTER;
            defaultLp = llp;
        } else if (container instanceof RelativeLayout) {
            adContainer = new RelativeLayout(context);
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
            defaultLp = rlp;
        } else if (container instanceof AbsoluteLayout) {
            adContainer = new AbsoluteLayout(context);
        } else if (container instanceof TableLayout) {
            adContainer = new TableLayout(context);
        } else if (container instanceof GridLayout) {
            adContainer = new GridLayout(context);
        } else {
            // Catching Throwable also covers a linkage error raised by the AndroidX class checks;
            // in that case, or for any other container class, the inner group stays a FrameLayout.
            try {
                if (container instanceof ConstraintLayout) {
                    adContainer = new ConstraintLayout(context);
                } else if (container instanceof DrawerLayout) {
                    adContainer = new DrawerLayout(context);
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        NativeView nativeAdView = new NativeView(context);
        RelativeLayout.LayoutParams centerLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        centerLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        nativeAdView.addView(adContainer, centerLp);
        // Children and their params are copied into lists before any removal. Removing while
        // looping over getChildCount would shift the indexes: with three children, removing index
        // 0 moves the next child to index 0 while the loop moves on to index 1.
        List<View> childViews = new ArrayList<>();
        List<ViewGroup.LayoutParams> childLayoutParams = new ArrayList<>();
        for (int j = 0; j < container.getChildCount(); j++) {
            childViews.add(container.getChildAt(j));
            childLayoutParams.add(container.getChildAt(j).getLayoutParams());
        }
        // Each child keeps its own params object in the inner group. A failure on one child is
        // logged, and the remaining children are still moved.
        for (int j = 0; j < childViews.size(); j++) {
            try {
                container.removeView(childViews.get(j));
                adContainer.addView(childViews.get(j), childLayoutParams.get(j));
            } catch (Exception e) {
                LogUtil.e("ad-huawei", "HuaweiNativeAgent type " + loadParam.getType()+",openType="+loadParam.getOpenType() + " remove child error:" + e.getMessage());
            }
        }

        container.addView(nativeAdView, defaultLp);
        // A video ad needs the MediaView that NativeAdLoadedListener creates for natVideo. Any
        // other view type fails the open, or records a load failure for an id -1 param, and
        // returns before the container is recorded.
        if (TextUtils.equals(nativeAdData.getRenderType(), "video")) {
            View mediaView = nativeAdData.getMediaView();
            MediaView videoView = null;

            if (mediaView instanceof MediaView) {
                videoView = (MediaView) mediaView;
            }
            if (videoView == null) {
                if (loadParam.getId() != -1) {
                    loadParam.openFail("-10", "NativeAdData's mediaView cannot be cast to NativeVideoView, Please check whether mediaView is correct", "", "");
                } else {
                    ADParam.splashTrack("huawei", ADParam.EVENTStatus.LOADFAIL, loadCode);
                }
                return;
            }
            nativeAdView.setMediaView(videoView);
            videoView.setMediaContent(nativeAd.getMediaContent());
            nativeAdView.setNativeAd(nativeAd);
        } else {
            // Only the first click view becomes the call-to-action; with no click views the ad is
            // bound without one.
            if (null != clickViews && clickViews.size() > 0) {
                nativeAdView.setCallToActionView(clickViews.get(0));
            }
            nativeAdView.setNativeAd(nativeAd);
        }
        // Id -1 params are reported through splashTrack rather than tracked by id. Every other
        // container is recorded so that closeBanner or closeMsg can remove it later.
        if (loadParam.getId() != -1) {
            adViews.put(loadParam.getId(), container);
        }
        // A msg param is kept for the status callback. A natSplash container gets a full-size view
        // on top, added last. Its touch listener returns false, so the event is not consumed and
        // reaches the views beneath, while splashClicked records that the user touched the ad.
        if (TextUtils.equals(loadParam.getType(), "msg")) {
            msgParam = loadParam;
        } else if (TextUtils.equals(loadParam.getType(), "natSplash")) {
            LogUtil.e("ad-huawei", "HuaweiNativeAgent type " + loadParam.getType() + ", add touchView");
            splashParam = loadParam;
            splashView = container;
            View touchView = new View(context);
            container.addView(touchView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            touchView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    LogUtil.e("ad-huawei", "HuaweiNativeAgent onTouch");
                    splashClicked = true;
                    return false;
                }
            });
        }
    }

    /**
     * Runs only after a recorded splash touch, handing splashView to UIConmentUtil.removeView 500
     * ms later. The field is read when the runnable runs, so a closeMsg for id -1 within those 500
     * ms passes null.
     */
    public void removeSplashView() {
        LogUtil.e("ad-huawei", "HuaweiNativeAgent isSplashClicked=" + splashClicked);
        if (splashClicked) {
            HandlerUtil.postDelayed(new Runnable() {
                @Override
                public void run() {
                    UIConmentUtil.removeView(splashView);
                }
            }, 500);
        }
    }

    public void onAdPrepared(ADParam param) {
    }

    public void loadNativeAd(final ADParam param, final ADContainer container) {
        requestNativeAd(param.getCode(), param, container);
    }

    /**
     * Starts one asynchronous load for the given code on the core activity. Results go to a
     * NativeAdLoadedListener and failures to the AdListener below. natVideo loads start muted.
     * container may be null, as from loadBanner and loadMsg; only the test-mode auto-open in the
     * loaded listener uses it.
     */
    public void requestNativeAd(String code, final ADParam param, final ADContainer container) {

        NativeAdLoader.Builder builder = new NativeAdLoader.Builder(CoreManager.getInstance().getActivity(), code);
        if (param != null && (TextUtils.equals(param.getType(), "natVideo"))) {

            VideoConfiguration videoConfiguration = new VideoConfiguration.Builder().setStartMuted(true).build();
            NativeAdConfiguration adConfiguration = new NativeAdConfiguration.Builder()
                    .setVideoConfiguration(videoConfiguration).build();
            builder.setNativeAdOptions(adConfiguration);

        }
        builder.setNativeAdLoadedListener(new NativeAdLoadedListener(this, param, code, container)).setAdListener(new AdListener() {

            @Override
            public void onAdFailed(int errorCode) {
                // Failures for id -1 go to splash tracking. All others are logged, and the param
                // is marked load-failed with the SDK error code as text.
                if (param.getId() == -1) {
                    ADParam.splashTrack("huawei", ADParam.EVENTStatus.LOADFAIL, param.getCode());
                } else {
                    LogUtil.e("ad-huawei", "HuaweiNativeAgent " + param.getType() + " fail to load ad, errorCode is:" + errorCode);
                    param.setStatusLoadFail("-20", "", String.valueOf(errorCode), "native ad failed to load");
                }
            }

            @Override
            public void onAdClosed() {
            }
        });
        NativeAdLoader adLoader = builder.build();
        // Each call builds a fresh loader and requests with default AdParam settings.
        adLoader.loadAd(new AdParam.Builder().build());
    }

    /**
     * A showing plaque is dismissed, and its dismiss listener reports the close. After a splash
     * click, the splash ad is closed through SDKManager and the flag is reset so this runs once per
     * click.
     */
    public void release() {
        if (plaqueAd != null && plaqueAd.isShowing()) {
            plaqueAd.dismiss();
        }

        if (splashClicked) {
            splashClicked = false;
            if (splashParam != null) {
                SDKManager.getInstance().closeAD(splashParam);
            }
        }
    }

    /**
     * Removes the recorded view for the id if there is one, drops the id from both maps and marks
     * the param closed. The NativeBannerView close callback also calls it, and a second call finds
     * nothing to remove but marks the param closed again.
     */
    public void closeBanner(ADParam param) {
        LogUtil.i("ad-huawei", "HuaweiNativeAgent natbanner closeBanner");
        View adContainer = adViews.get(param.getId());
        if (adContainer != null) {
            UIConmentUtil.removeView(adContainer);
        }
        adViews.remove(param.getId());
        nativeDataMap.remove(param.getId());
        param.setStatusClosed();
    }

    /**
     * Takes the same path as the other loads; the muted video configuration applies only when the
     * param type is natVideo.
     */
    public void loadNativeVideo(final ADParam param, final ADContainer container) {
        LogUtil.i("ad-huawei", "HuaweiNativeAgent Load native video");
        requestNativeAd(param.getCode(), param, container);
    }

    /**
     * NativeCloseListener calls this for any loaded param. It removes the recorded container and,
     * unlike closeBanner, leaves the param's status unchanged. For id -1 nothing was recorded in
     * adViews, so only the splash fields are cleared.
     */
    public void closeMsg(ADParam param) {
        LogUtil.i("ad-huawei", "HuaweiNativeAgent msg closeMsg");
        View adContainer = adViews.get(param.getId());
        if (adContainer != null) {
            UIConmentUtil.removeView(adContainer);
        }
        if (param.getId() == -1) {
            splashView = null;
            splashParam = null;
        }
        adViews.remove(param.getId());
        nativeDataMap.remove(param.getId());
    }


    /**
     * Shows loaded data as a bottom-centred NativeBannerView inside the activity's banner host. It
     * fails with -10 unless data was loaded for this id, the container exists and has an activity,
     * and the data holds an ad.
     */
    public void openBanner(final ADParam param, final ADContainer container) {
        LogUtil.i("ad-huawei", "HuaweiNativeAgent natbanner openBanner");
        final NativeAdData nativeAdData = nativeDataMap.get(param.getId());
        if (nativeAdData == null || container == null || container.getActivity() == null || null == nativeAdData.getData()) {
            param.openFail("-10", "unknow error", "", "");
            return;
        }
        Activity act = container.getActivity();
        // One banner host per activity is created lazily and reused; later banners in the same
        // activity replace its children.
        if (bannerContainer == null || bannerContainer.getContext() != act) {
            bannerContainer = new FrameLayout(act);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            bannerContainer.setLayoutParams(layoutParams);
            container.addADView(bannerContainer, "natBanner");
        } else {
            bannerContainer.removeAllViews();
        }
        // The banner view's callbacks are forwarded to the param: a close goes through
        // closeBanner, and a failure reports an open failure with -20 and the view's own code.
        NativeBannerView adView = new NativeBannerView(act, (NativeAd) nativeAdData.getData(), param);
        adView.setListener(new NativeBannerView.NativeBannerListener() {

            @Override
            public void onAdClosed() {
                LogUtil.i("ad-huawei", "HuaweiNativeAgent natbanner onADClosed");
                closeBanner(param);
            }

            @Override
            public void onAdFailed(int errorCode, String errorMsg) {
                LogUtil.i("ad-huawei", String.format("HuaweiNativeAgent natbanner onADError, error code: %d, error msg: %s",
                        errorCode, errorMsg));
                param.openFail("-20", "", String.valueOf(errorCode), errorMsg);
            }

            @Override
            public void onAdClicked() {
                LogUtil.i("ad-huawei", "HuaweiNativeAgent natbanner onADClicked");
                param.onClicked();
            }

            @Override
            public void onAdShown() {
                LogUtil.i("ad-huawei", "HuaweiNativeAgent natbanner onADPresent");
                param.openSuccess();
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        bannerContainer.addView(adView, params);
        // The banner view, not the shared host, is recorded, so closeBanner removes only this
        // banner and the host stays for reuse.
        adViews.put(param.getId(), adView);
        // onADShow is reported before bindAd; openSuccess follows only when the banner view
        // reports that it was shown.
        param.onADShow();
        adView.bindAd();
    }

    public void onNativeReady(ADParam param) {
    }

    /**
     * Shows loaded data in a NativePlaqueDialog kept in plaqueAd for release. Dialog events map
     * onto the param: shown reports onADShow, and closed reports openSuccess, then the closed
     * status, then drops the data.
     */
    public void openPlaque(final ADParam param, final ADContainer container) {
        final NativeAdData nativeAdData = nativeDataMap.get(param.getId());
        if (nativeAdData == null || container == null || container.getActivity() == null) {
            param.openFail("-10", "unknow error", "", "");
            return;
        }
        Activity act = container.getActivity();
        plaqueAd = new NativePlaqueDialog(act, nativeAdData);
        plaqueAd.setListener(new NativePlaqueDialog.NativePlaqueListener() {

            @Override
            public void onDialogClosed() {
                LogUtil.i("ad-huawei", "HuaweiNativeAgent natPlaque:onADClosed  id = " + param.getId());
                param.openSuccess();
                param.setStatusClosed();
                nativeDataMap.remove(param.getId());
            }

            @Override
            public void onDialogFailed(int errorCode, String errorMessage) {
                LogUtil.i("ad-huawei", String.format("HuaweiNativeAgent natPlaque onADError, error code: %d, error msg: %s",
                        errorCode, errorMessage));
                param.openFail("-20", "", String.valueOf(errorCode), errorMessage);
            }

            @Override
            public void onDialogClicked() {
                LogUtil.i("ad-huawei", "HuaweiNativeAgent natPlaque onADClicked");
                param.onClicked();
            }

            @Override
            public void onDialogShown() {
                LogUtil.i("ad-huawei", "HuaweiNativeAgent natPlaque:onADPresent  id = " + param.getId());
                param.onADShow();
            }
        });
        plaqueAd.showAd();
    }

    /**
     * Loads without a container, so the test-mode auto-open in the loaded listener never runs for
     * banners loaded this way.
     */
    public void loadBanner(final ADParam param) {
        LogUtil.i("ad-huawei", "HuaweiNativeAgent natbanner loadBanner");
        requestNativeAd(param.getCode(), param, null);
    }

    /**
     * Passes the NativeAd to HwNativeVideoAdActivity through NativeAdHolder's singleton, and only
     * the param travels as the AD_PARAM extra. The data leaves nativeDataMap right after the
     * activity starts, so a second openVideo for the same id fails with -10.
     */
    public void openVideo(final ADParam param, final ADContainer container) {
        NativeAdData nativeAdData = nativeDataMap.get(param.getId());
        if (nativeAdData == null || container == null || container.getActivity() == null) {
            param.openFail("-10", "unknow error", "", "");
            return;
        }
        Activity act = container.getActivity();
        Intent intent = new Intent(act, HwNativeVideoAdActivity.class);
        NativeAdHolder.getInstance().setNativeAd((NativeAd) nativeAdData.getData());
        intent.putExtra("AD_PARAM", param);
        act.startActivity(intent);
        nativeDataMap.remove(param.getId());
    }

    /**
     * Loads with no container. Outside test mode the loaded listener then hands msg data to the
     * param through setNativeDataLoadSuccess.
     */
    public void loadMsg(final ADParam param) {
        requestNativeAd(param.getCode(), param, null);
    }

}
