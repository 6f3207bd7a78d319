/*
 * Connects an ad SDK to ADParam records. Each load method builds an SDK ad object from the param's
 * code, keeps it in a SparseArray under the param id, and turns SDK callbacks into status changes
 * on that param. Each open method looks the object up by the same id, shows it and forwards show,
 * click, reward and close events. Interstitials, interstitial videos and reward videos are taken
 * out of their arrays on open, so one load serves at most one open. Icons are loaded first and
 * placed later by openIcon, while openBanner fetches and places a banner in a single call; native
 * loads are handed to NativeLoadListener, whose click path can call back into showMiniVideo.
 */
package ad.agent;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qapp.appunion.sdk.R;
import com.qapp.appunion.sdk.newapi.NativeAd;
import com.qapp.appunion.sdk.newapi.NativeData;
import com.qapp.appunion.sdk.newapi.NativeLikeData;
import com.qapp.appunion.sdk.newapi.banner.BannerAd;
import com.qapp.appunion.sdk.newapi.dialog.MiniVideoDialog;
import com.qapp.appunion.sdk.newapi.icon.IconAd;
import com.qapp.appunion.sdk.newapi.plaque.Interstitial;
import com.qapp.appunion.sdk.newapi.plaque.InterstitialVideo;
import com.qapp.appunion.sdk.newapi.video.RewardVideo;
import com.brilavan.ad.common.ADContainer;
import com.brilavan.ad.common.ADManager;
import com.brilavan.ad.common.ADParam;
import com.brilavan.ad.common.SDKManager;
import com.brilavan.core.common.ui.UIConmentUtil;
import com.brilavan.core.kinetic.api.CoreManager;
import com.brilavan.core.kinetic.common.param.Utils;

import app.resid.ResourceIds;

public class AdAgent {
    /**
     * Loaded interstitials by param id; an entry is removed when its load fails or when
     * openInterstitial takes it.
     */
    private SparseArray<Interstitial> interstitials = new SparseArray<>();
    private SparseArray<InterstitialVideo> interstitialVideos = new SparseArray<>();
    /**
     * After loadIcon this holds the SDK's icon view; after openIcon the same key holds the
     * FrameLayout wrapper, which is what closeIcon detaches.
     */
    private SparseArray<View> iconViews = new SparseArray<>();//icon view array
    /**
     * Written when an icon loads and cleared together with iconViews when a load fails, under the
     * same key.
     */
    private SparseArray<IconAd> iconAds = new SparseArray<>();
    /**
     * Banner views placed by openBanner, looked up by closeBanner to remove them.
     */
    private SparseArray<View> bannerViews = new SparseArray<>();
    /**
     * Filled at the start of loadRewardVideo and emptied on load failure or on open.
     */
    private SparseArray<RewardVideo> rewardVideos = new SparseArray<>();
    /**
     * One flag for all reward videos: openRewardVideo clears it, onVideoFinished sets it, and
     * onAdClose reads it to choose between openSuccess and openFail.
     */
    private boolean rewardCompleted = false;
    /**
     * Created once per activity and reused, so each call to showMiniVideo replaces the dismiss
     * listener and data of the same dialog; a new current activity gets a new dialog.
     */
    private MiniVideoDialog dialog;

    /**
     * Shows the native item and its like list in the mini video dialog and raises the manager's
     * icon-dialog flag; the dismiss listener lowers that flag again and clears the like data's
     * loading mark. Called from icon clicks in loadIcon and from banner-type native clicks in
     * NativeInteractionListener.
     */
    void showMiniVideo(NativeData nativeData, NativeLikeData nativeLikeData) {
        Activity activity = CoreManager.getInstance().getActivity();
        if (dialog == null || dialog.getOwnerActivity() != activity) {
            dialog = new MiniVideoDialog(activity, R.style.APINativeDialog);
            dialog.setOwnerActivity(activity);
        }
        // Replaced on every call, so only the latest nativeLikeData is reset when the dialog
        // closes.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                nativeLikeData.setLoadLike(false);
                ADManager.getInstance().setIconDialog(false);
            }
        });
        dialog.show();
        dialog.setData(nativeData, nativeLikeData.getLikeDataList(), false);
        ADManager.getInstance().setIconDialog(true);
    }

    /**
     * Runs both from the banner's onBannerClose callback and when called directly; the status is
     * set to closed first, then the view saved under this id is passed to UIConmentUtil.removeView
     * and dropped from bannerViews.
     */
    public void closeBanner(ADParam param) {
        Log.i("VigameNewAgent", "closeBanner");
        param.setStatusClosed();
        UIConmentUtil.removeView(bannerViews.get(param.getId()));
        bannerViews.remove(param.getId());
    }

    /**
     * Detaches whatever view is stored for the id from its parent, which is the FrameLayout
     * wrapper once openIcon has run; the status becomes closed even when no view was stored.
     */
    public void closeIcon(ADParam param) {
        Log.i("VigameNewAgent", "Close " + param.getType() + ",id" + param.getId());
        View iconView = iconViews.get(param.getId());
        if (iconView != null) {
            iconViews.remove(param.getId());
            if (iconView.getParent() != null) {
                ((ViewGroup) iconView.getParent()).removeView(iconView);
            }
        }
        param.setStatusClosed();
    }

    public void closeNativeMsg(ADParam param) {
        Log.i("VigameNewAgent", "Msg CloseMsg");
        param.setStatusClosed();
    }

    /**
     * Sets the param's status to load success without any SDK call.
     */
    public void markLoadSuccess(ADParam param) {
        param.setStatusLoadSuccess();
    }

    /**
     * Builds a new IconAd on each call. On success both the ad and its view are stored under the
     * param id, overwriting an earlier load for the same id; on failure both entries are removed.
     * onAdError only logs and leaves the status unchanged.
     */
    public void loadIcon(ADParam param) {
        Log.i("VigameNewAgent", "load" + param.getType() + ",id" + param.getId());
        final IconAd iconAd = new IconAd(SDKManager.getInstance().getApplication(), param.getCode());
        iconAd.loadAd(new IconAd.IconListener() {
            @Override
            public void onAdClicked(NativeData nativeData) {
                param.onClicked();
                // Only clicks with render type "miniVideo" and type 1 open the mini video dialog,
                // using the like data the IconAd holds; other clicks only report the click.
                if (nativeData.getRenderType().equals("miniVideo") && nativeData.getType() == 1) {
                    showMiniVideo(nativeData, iconAd.getNativeLikeData());
                }
                Log.i("VigameNewAgent", param.getType() + " onAdClicked,id" + param.getId());
            }

            @Override
            public void onAdError() {
                Log.i("VigameNewAgent", param.getType() + " onAdError,id" + param.getId());
            }

            @Override
            public void onAdLoadFail(String errorCode) {
                param.setStatusLoadFail("", errorCode);
                iconAds.remove(param.getId());
                iconViews.remove(param.getId());
                Log.i("VigameNewAgent", param.getType() + " load failed:" + errorCode);
            }

            @Override
            public void onAdLoaded(View iconView) {
                param.setStatusLoadSuccess();
                iconAds.put(param.getId(), iconAd);
                iconViews.put(param.getId(), iconView);
                Log.i("VigameNewAgent", param.getType() + " load success,id" + param.getId());
            }

            @Override
            public void onAdShow() {
                param.openSuccess();
                Log.i("VigameNewAgent", param.getType() + " onAdShow,id" + param.getId());
            }
        });
    }

    /**
     * Success calls onDataLoaded before setStatusLoadSuccess; failure marks the param failed and
     * drops the entry, so a later openInterstitial fails with "interstitial is null".
     */
    public void loadInterstitial(ADParam param) {
        Interstitial interstitial = new Interstitial(SDKManager.getInstance().getApplication(), param.getCode());
        interstitial.loadAd(new Interstitial.InterstitialLoadListener() {
            @Override
            public void onAdLoadFail(String errorMsg) {
                Log.i("VigameNewAgent", "Plaque load failed,errorMsg:" + errorMsg);
                param.setStatusLoadFail("", errorMsg);
                interstitials.remove(param.getId());
            }

            @Override
            public void onAdLoaded() {
                Log.i("VigameNewAgent", "Plaque load success");
                param.onDataLoaded();
                param.setStatusLoadSuccess();
            }
        });
        // Kept under the param id so openInterstitial can find the same object later.
        interstitials.put(param.getId(), interstitial);
    }

    /**
     * Nothing is stored here: the NativeLoadListener carries the param and the like data, and the
     * like data is started against the same NativeAd before the native load itself.
     */
    public void loadNative(ADParam param) {
        NativeAd nativeAd = new NativeAd(SDKManager.getInstance().getApplication(), param.getCode());
        NativeLikeData nativeLikeData = new NativeLikeData();
        nativeLikeData.loadAd(nativeAd);
        nativeAd.loadAd(1, new NativeLoadListener(this, param, nativeLikeData));
    }

    /**
     * Stored before loading starts so the failure callback can remove it; unlike loadInterstitial,
     * success does not call onDataLoaded.
     */
    public void loadRewardVideo(ADParam param) {
        RewardVideo rewardVideo = new RewardVideo(SDKManager.getInstance().getApplication(), param.getCode());
        rewardVideos.put(param.getId(), rewardVideo);
        rewardVideo.loadAd(new RewardVideo.RewardVideoListener() {
            @Override
            public void onAdLoadFail(String errorMsg) {
                param.setStatusLoadFail("", errorMsg);
                Log.i("VigameNewAgent", "RewardVideo load failed,errorMsg=" + errorMsg);
                rewardVideos.remove(param.getId());
            }

            @Override
            public void onAdLoaded() {
                Log.i("VigameNewAgent", "RewardVideo loaded");
                param.setStatusLoadSuccess();
            }
        });
    }

    /**
     * Stored before loading like loadRewardVideo, but success calls onDataLoaded before
     * setStatusLoadSuccess like loadInterstitial.
     */
    public void loadInterstitialVideo(ADParam param) {
        InterstitialVideo interstitialVideo = new InterstitialVideo(SDKManager.getInstance().getApplication(), param.getCode());
        interstitialVideos.put(param.getId(), interstitialVideo);
        interstitialVideo.loadAd(new InterstitialVideo.InterstitialVideoLoadListener() {
            @Override
            public void onAdLoadFail(String errorMsg) {
                Log.i("VigameNewAgent", "PlaqueVideo load failed,errorMsg:" + errorMsg);
                param.setStatusLoadFail("", errorMsg);
                interstitialVideos.remove(param.getId());
            }

            @Override
            public void onAdLoaded() {
                Log.i("VigameNewAgent", "PlaqueVideo load success");
                param.onDataLoaded();
                param.setStatusLoadSuccess();
            }
        });
    }

    /**
     * Clears nothing: the SparseArrays, the dialog and rewardCompleted keep their contents.
     */
    public void reset() {
    }

    /**
     * Banners are not preloaded: each open creates and loads a new BannerAd and adds its view only
     * once it arrives. A missing container or activity fails at once, before any SDK call.
     */
    public void openBanner(final ADParam param, final ADContainer container) {
        if (container == null || container.getActivity() == null) {
            Log.i("VigameNewAgent", "Banner ADContainer is null");
            param.openFail("", "ADContainer is null");
            return;
        }
        BannerAd bannerAd = new BannerAd(SDKManager.getInstance().getApplication(), param.getCode());
        bannerAd.loadAd(new BannerAd.BannerListener() {
            @Override
            public void onBannerClicked() {
                param.onClicked();
                Log.i("VigameNewAgent", "Banner clicked");
            }

            @Override
            public void onBannerClose() {
                closeBanner(param);
                Log.i("VigameNewAgent", "Banner closed");
            }

            @Override
            public void onBannerLoadFail(String errorMsg) {
                param.openFail("", errorMsg);
                Log.i("VigameNewAgent", "Banner open Failed,errorMsg:" + errorMsg);
            }

            @Override
            public void onBannerLoaded(View view) {
                // If the banner was closed, or is closing, while it loaded, the view is never
                // added and the open is reported as failed.
                if (param.getStatus() == ADParam.ADItemStaus_Closed || param.getStatus() == ADParam.ADItemStaus_Closing) {
                    param.openFail("", "");
                    return;
                }
                container.addADView(view, "banner");
                param.openSuccess();
                // Every banner view gets the same fixed id, set after it is added to the
                // container.
                view.setId(ResourceIds.dn_id_banner);
                bannerViews.put(param.getId(), view);
                Log.i("VigameNewAgent", "Banner open success");
            }

            @Override
            public void onBannerShow() {
                param.onADShow();
                param.openSuccess();
                Log.i("VigameNewAgent", "Banner show");
            }
        });

    }

    /**
     * Places an icon view stored earlier by loadIcon; without one the open fails with "<type> view
     * is null". Size and position come from the param's width, height, x and y strings.
     */
    public void openIcon(ADParam param, ADContainer container) {

        Log.i("VigameNewAgent", "open icon" + param.getType() + ",id" + param.getId());
        if (container == null || container.getActivity() == null) {
            Log.i("VigameNewAgent", param.getType() + "ADContainer is null");
            param.openFail("", "ADContainer is null");
            return;
        } else {
            View iconView = iconViews.get(param.getId());
            if (iconView != null) {
                int iconWidth;
                int iconHeight;
                // -2 is the value of WRAP_CONTENT; here it is also the default left and top margin
                // when x or y is empty.
                int x = -2, y = -2;

                // Empty strings keep the defaults; any other value goes through Integer.parseInt,
                // which throws NumberFormatException for non-numeric text. Example: width "120",
                // height "", x "", y "30" gives LayoutParams(120, WRAP_CONTENT) with margins (-2,
                // 30, -1, -1).
                String strWidth = param.getValue("width");
                iconWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
                if (strWidth.length() > 0) {
                    iconWidth = Integer.parseInt(strWidth);
                }
                String strHeight = param.getValue("height");
                iconHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
                if (strHeight.length() > 0) {
                    iconHeight = Integer.parseInt(strHeight);
                }
                FrameLayout.LayoutParams imageViewParam = new FrameLayout.LayoutParams(iconWidth, iconHeight);
                String strX = param.getValue("x");
                if (strX.length() > 0) {
                    x = Integer.parseInt(strX);
                }

                String strY = param.getValue("y");
                if (strY.length() > 0) {
                    y = Integer.parseInt(strY);
                }
                // Right and bottom margins are always -1.
                imageViewParam.setMargins(x, y, -1, -1);
                Log.i("VigameNewAgent", "open " + param.getType() + " ,x=" + x + ",y=" + y + ",width=" + iconWidth + ",height=" + iconHeight);

                FrameLayout frameLayout = new FrameLayout(SDKManager.getInstance().getApplication());
                // Only positionName "chouj" or "mini_video" gives the icon view a fixed id; any
                // other value, or none, leaves its id as it was.
                String positionName = Utils.getValueSafely(param.getParams(), "positionName");
                if (!TextUtils.isEmpty(positionName)) {
                    if ("chouj".equals(positionName)) {
                        iconView.setId(ResourceIds.dn_id_icon_chouj);
                    } else if ("mini_video".equals(positionName)) {
                        iconView.setId(ResourceIds.dn_id_icon_mini_video);
                    }
                }
                frameLayout.addView(iconView, imageViewParam);
                // The wrapper replaces the raw view under this id, so closeIcon later removes the
                // whole FrameLayout from the container.
                iconViews.put(param.getId(), frameLayout);
                container.addADView(frameLayout, "icon");
                param.openSuccess();
            } else {
                Log.i("VigameNewAgent", "open " + param.getType() + " failed," + param.getType() + " view is null,id" + param.getId());
                param.openFail("", param.getType() + " view is null");
            }

        }
    }

    /**
     * The stored interstitial is removed before the container check, so an open with no container
     * still consumes the loaded ad. A close reports openSuccess and then closed; onAdError reports
     * openFail.
     */
    public void openInterstitial(final ADParam param, final ADContainer container) {
        Log.i("VigameNewAgent", "openInterstitial");
        Interstitial interstitial = interstitials.get(param.getId());
        interstitials.remove(param.getId());
        if (container == null || container.getActivity() == null) {
            Log.i("VigameNewAgent", "Interstitial ADContainer is null");
            param.openFail("", "ADContainer is null");
            return;
        } else if (interstitial != null) {
            interstitial.showAd(container.getActivity(), new Interstitial.InterstitialOpenListener() {
                @Override
                public void onAdClicked() {
                    param.onClicked();
                    Log.i("VigameNewAgent", "Plaque onAdClicked");
                }

                @Override
                public void onAdClose() {
                    param.openSuccess();
                    param.setStatusClosed();
                    Log.i("VigameNewAgent", "Plaque onAdClose");
                }

                @Override
                public void onAdError() {
                    param.openFail("", "");
                    Log.i("VigameNewAgent", "Plaque onAdError");
                }

                @Override
                public void onAdShow() {
                    param.onADShow();
                    Log.i("VigameNewAgent", "Plaque onAdShow");
                }
            });
        } else {
            param.openFail("", "interstitial is null");
        }
    }

    /**
     * Always fails with the same fixed message, in both the log and openFail, without touching any
     * stored ad.
     */
    public void openUnsupported(final ADParam param, final ADContainer container) {
        Log.i("VigameNewAgent", "不支持在模块里面展示");
        param.openFail("", "不支持在模块里面展示");
    }

    /**
     * The container is never read, so there is no container check; showAd is given only the
     * listener.
     */
    public void openRewardVideo(final ADParam param, final ADContainer container) {
        RewardVideo rewardVideo = rewardVideos.get(param.getId());
        // Consumed on every open. With no loaded video the open fails.
        rewardVideos.remove(param.getId());
        // Cleared before showing so a finish from an earlier video cannot count for this one.
        rewardCompleted = false;
        if (rewardVideo != null) {
            rewardVideo.showAd(new RewardVideo.RewardVideoOpenListener() {
                @Override
                public void onAdClicked() {
                    Log.i("VigameNewAgent", "RewardVideo onAdClicked");
                    param.onClicked();
                }

                @Override
                public void onAdClose() {
                    Log.i("VigameNewAgent", "RewardVideo onAdClose");
                    // Success needs onVideoFinished before onAdClose; closing early reports
                    // openFail with "Video is not complete", and either way the status then
                    // becomes closed.
                    if (rewardCompleted) {
                        param.openSuccess();
                    } else {
                        param.openFail("", "Video is not complete");
                    }
                    param.setStatusClosed();
                }

                @Override
                public void onVideoError() {
                    Log.i("VigameNewAgent", "RewardVideo onVideoError");
                }

                @Override
                public void onVideoFinished() {
                    Log.i("VigameNewAgent", "RewardVideo onVideoFinished");
                    rewardCompleted = true;
                    param.onADReward();
                }

                @Override
                public void onVideoPause() {

                }

                @Override
                public void onVideoShow() {
                    Log.i("VigameNewAgent", "RewardVideo onVideoShow");
                    param.onADShow();
                }

                @Override
                public void onVideoStart() {
                    Log.i("VigameNewAgent", "RewardVideo onVideoStart");
                }
            });
        } else {
            param.openFail("", "rewardVideo is null");
        }

    }

    /**
     * Only the container check uses the container; showInterstitial takes just the listener. A
     * close reports openSuccess followed by closed.
     */
    public void openInterstitialVideo(final ADParam param, final ADContainer container) {
        InterstitialVideo interstitialVideo = interstitialVideos.get(param.getId());
        // Consumed even when the container is missing. With no loaded video, or on onAdError,
        // the open fails.
        interstitialVideos.remove(param.getId());
        if (container == null || container.getActivity() == null) {
            Log.i("VigameNewAgent", "VideoInterstitial ADContainer is null");
            param.openFail("", "ADContainer is null");
        } else if (interstitialVideo != null) {
            interstitialVideo.showInterstitial(new InterstitialVideo.InterstitialVideoOpenListener() {
                @Override
                public void onAdClicked() {
                    Log.i("VigameNewAgent", "PlaqueVideo onAdClicked");
                    param.onClicked();
                }

                @Override
                public void onAdClose() {
                    Log.i("VigameNewAgent", "PlaqueVideo onAdClose");
                    param.openSuccess();
                    param.setStatusClosed();
                }

                @Override
                public void onAdError() {
                    Log.i("VigameNewAgent", "PlaqueVideo onAdError");
                    param.openFail("", "");
                }

                @Override
                public void onAdShow() {
                    Log.i("VigameNewAgent", "PlaqueVideo onAdShow");
                    param.onADShow();
                }
            });
        } else {
            param.openFail("", "interstitialVideo is null");
        }
    }

}
