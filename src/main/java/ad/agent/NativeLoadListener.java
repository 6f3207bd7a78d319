/*
 * Takes the native load result for one ADParam and turns the first SDK item into a NativeAdData
 * for the ad module. It copies text, images and logo, and switches the render type to "video" when
 * the item has a media view. The SDK's video and download events are relayed to whatever listeners
 * the NativeAdData holds when each event fires. A NativeRegisterListener is attached for later
 * view registration, and a close listener destroys the SDK item; only then is the NativeAdData
 * handed to the param. Load failures mark the param failed with the SDK message.
 */
package ad.agent;

import android.text.TextUtils;
import android.util.Log;

import com.qapp.appunion.sdk.newapi.NativeAd;
import com.qapp.appunion.sdk.newapi.NativeData;
import com.qapp.appunion.sdk.newapi.NativeLikeData;
import com.brilavan.ad.common.ADParam;
import com.brilavan.ad.common.SDKManager;
import com.brilavan.ad.nat.NativeAdData;

import java.util.List;

class NativeLoadListener implements NativeAd.NativeAdLoadListener {
    /**
     * Agent, param and like data are kept so NativeInteractionListener can reach them through
     * NativeRegisterListener when a registered view is clicked.
     */
    final AdAgent agent;
    final ADParam param;
    final NativeLikeData likeData;

    NativeLoadListener(AdAgent agent, ADParam param, NativeLikeData nativeLikeData) {
        this.agent = agent;
        this.param = param;
        likeData = nativeLikeData;
    }

    @Override
    public void loadSuccess(List<NativeData> list) {
        // Reported before the list is checked, so an empty list still counts as data loaded, but
        // the load then fails.
        param.onDataLoaded();
        // Only the first entry is used; an empty list or a null first entry fails the load.
        if (list.size() > 0 && list.get(0) != null) {
            Log.i("VigameNewAgent", "Msg data load success");
            final NativeData data = list.get(0);
            final NativeAdData adData = new NativeAdData(SDKManager.getInstance().getApplication(), param);
            adData.setData(data);
            adData.setIconBitmapUrl(data.getIconUrl());
            adData.setAdLogo(data.getLogo());
            adData.setTittle(data.getTittle());
            adData.setDesc(data.getDesc());
            adData.setButtonText(data.getButtonDesc());
            // Default render type; replaced by "video" below when the item carries a media view.
            adData.setRenderType("SignleImg");
            if (data.getMediaView() != null) {
                Log.i("VigameNewAgent", "Msg type is video");
                adData.setRenderType("video");
                // Each callback looks up the media listener at call time and does nothing if none
                // is set yet, so events before the ad module sets its listener are dropped; load
                // and play errors both become onVideoError with code 0.
                data.setVideoListener(new NativeAd.NativeAdVideoListener() {
                    @Override
                    public void onVideoLoadFailed(String msg) {
                        Log.i("VigameNewAgent", "Msg video onVideoLoadFailed:" + msg);
                        if (adData.getMediaListener() != null) {
                            adData.getMediaListener().onVideoError(0, msg);
                        }
                    }

                    @Override
                    public void onVideoLoaded() {
                        Log.i("VigameNewAgent", "Msg video onVideoLoaded");
                        if (adData.getMediaListener() != null) {
                            adData.getMediaListener().onVideoLoad();
                        }
                    }

                    @Override
                    public void onVideoPause() {
                        if (adData.getMediaListener() != null) {
                            adData.getMediaListener().onVideoAdPaused();
                        }
                    }

                    @Override
                    public void onVideoPlayError(String msg) {
                        Log.i("VigameNewAgent", "Msg video onVideoPlayError:" + msg);
                        if (adData.getMediaListener() != null) {
                            adData.getMediaListener().onVideoError(0, msg);
                        }
                    }

                    @Override
                    public void onVideoPlayFinish() {
                        Log.i("VigameNewAgent", "Msg video onVideoPlayFinish");
                        if (adData.getMediaListener() != null) {
                            adData.getMediaListener().onVideoAdComplete();
                        }
                    }

                    @Override
                    public void onVideoPlayStart() {
                        Log.i("VigameNewAgent", "Msg video onVideoPlayStart");
                        if (adData.getMediaListener() != null) {
                            adData.getMediaListener().onVideoAdStartPlay();
                        }
                    }
                });
                adData.setMediaView(data.getMediaView());
            }
            adData.setImageList(data.getImgList());
            // Same pattern for downloads: progress, finish and failure (code 0) go to the data's
            // download listener when one is present; start and installed events are not forwarded.
            data.setDownLoadListener(new NativeAd.NativeAdDownloadListener() {
                @Override
                public void onDownloadFailed(String msg, String extra) {
                    Log.i("VigameNewAgent", "Msg video onDownloadFailed:" + msg);
                    if (adData.getDownloadListener() != null) {
                        adData.getDownloadListener().downloadFailed(0, msg);
                    }
                }

                @Override
                public void onDownloadFinish(String msg) {
                    Log.i("VigameNewAgent", "Msg video onDownloadFinish");
                    if (adData.getDownloadListener() != null) {
                        adData.getDownloadListener().downloadFinished();
                    }
                }

                @Override
                public void onDownloadStart(String msg) {
                    Log.i("VigameNewAgent", "Msg video onDownloadStart");
                }

                @Override
                public void onDownloading(int progress, String msg) {
                    if (adData.getDownloadListener() != null) {
                        adData.getDownloadListener().downloadActive(progress);
                    }
                }

                @Override
                public void onInstalled(String msg, String extra) {
                }

            });
            // Lets the ad module register its view group; clicks on that group then come back
            // through NativeInteractionListener to this listener's param.
            adData.setRegisterListener(new NativeRegisterListener(this, data));
            // On close, the SDK item is destroyed with false only when its title is non-empty; an
            // item whose title is empty or null is left alone.
            param.setmNativeDataColseListener(new ADParam.NativeDataColseListener() {
                @Override
                public void nativeClose() {
                    Log.i("VigameNewAgent", "Msg CloseMsg nativeData:" + data.getTittle());
                    if (!TextUtils.isEmpty(data.getTittle())) {
                        data.destroyAd(false);
                    }
                }
            });
            // Done last, after all listeners are attached, so the param receives a fully set up
            // NativeAdData.
            param.setNativeDataLoadSuccess(adData);
            Log.i("VigameNewAgent", "Msg load success");
        } else {
            param.setStatusLoadFail("", "native data is null");
        }
    }

    /**
     * Only the status changes here; onDataLoaded is not called on this path.
     */
    @Override
    public void loadFailed(String errorMsg) {
        Log.e("VigameNewAgent", "Msg load failed,errorMsg=" + errorMsg);
        param.setStatusLoadFail("", errorMsg);
    }
}
