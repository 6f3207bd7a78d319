/*
 * Turns one loaded native ad into a NativeAdData and reports the load on its ADParam, using the
 * agent, code and container captured when requestNativeAd started the load. An ad with no images
 * is reported as failed and is not stored. Otherwise the data gets a render type, image URLs, a
 * close listener on the param and a register listener that routes back to registerView, and is
 * stored in nativeDataMap unless the id is -1. In test mode with a container, listed types open at
 * once; otherwise msg and natSplash receive the data, and other types are only marked loaded.
 */
package app.ad.huawei;

import android.text.TextUtils;

import com.huawei.hms.ads.Image;
import com.huawei.hms.ads.nativead.MediaView;
import com.huawei.hms.ads.nativead.NativeAd;
import com.brilavan.ad.common.ADContainer;
import com.brilavan.ad.common.ADParam;
import com.brilavan.ad.common.SDKManager;
import com.brilavan.ad.nat.NativeAdData;
import com.brilavan.core.common.utils.LogUtil;
import com.brilavan.core.kinetic.api.CoreManager;

import java.util.ArrayList;
import java.util.List;

class NativeAdLoadedListener implements NativeAd.NativeAdLoadedListener {

    final HuaweiNativeAgent agent;
    final ADParam param;
    final String code;
    final ADContainer container;

    NativeAdLoadedListener(HuaweiNativeAgent agent, ADParam param, String code, ADContainer container) {
        this.agent = agent;
        this.param = param;
        this.code = code;
        this.container = container;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        // Id -1 is reported through splashTrack. Other params hear that data arrived before the
        // image check, so an ad with no images reports data loaded and then a load failure.
        if (param.getId() == -1) {
            ADParam.splashTrack("huawei", ADParam.EVENTStatus.LOADDATA, param.getCode());
        } else {
            param.onDataLoaded();
        }
        NativeAdData nativeAdData = new NativeAdData(CoreManager.getInstance().getActivity(), param);
        nativeAd.setAutoDownloadApp(true);
        nativeAdData.setData(nativeAd);
        nativeAdData.setTittle(nativeAd.getTitle());
        nativeAdData.setDesc(nativeAd.getDescription());
        nativeAdData.setButtonText(nativeAd.getCallToAction());
        if (!TextUtils.isEmpty(nativeAd.getAdSource())) {
            nativeAdData.setAdSource(nativeAd.getAdSource());
        }
        if (nativeAd.getIcon() != null && nativeAd.getIcon().getUri() != null) {
            nativeAdData.setIconBitmapUrl(nativeAd.getIcon().getUri().toString());
        }
        List<Image> images = nativeAd.getImages();
        // An ad with no images stops here and stores nothing new in nativeDataMap, so a later open
        // for this id finds no fresh data.
        if (images == null || images.size() <= 0) {
            if (param.getId() == -1) {
                ADParam.splashTrack("huawei", ADParam.EVENTStatus.LOADFAIL, param.getCode());
            } else {
                param.setStatusLoadFail("-13", "ad image is null", "", "");
            }
            return;
        } else {
            LogUtil.d("ad-huawei", param.getId() == -1 ? "HuaweiNativeAgent natSplash onAdsLoaded success" : ("HuaweiNativeAgent " + param.getType() + " onAdsLoaded success"));
        }
        // natVideo gets a MediaView built on the Application context, which registerView requires
        // for video. Other types are GroupImgs for more than one image and SignleImg for exactly
        // one; three images, for example, give GroupImgs.
        if (TextUtils.equals(param.getType(), "natVideo")) {
            nativeAdData.setMediaView(new MediaView(SDKManager.getInstance().getApplication()));
            nativeAdData.setRenderType("video");
        } else {
            if (nativeAd.getImages().size() > 1) {
                nativeAdData.setRenderType("GroupImgs");
            } else if (nativeAd.getImages().size() == 1) {
                nativeAdData.setRenderType("SignleImg");
            }
        }
        ArrayList<String> img = new ArrayList<>();
        // Only images with a non-empty URI string are kept; if none qualify, the image list stays
        // unset.
        for (Image image : images) {
            if (image.getUri() != null && !TextUtils.isEmpty(image.getUri().toString())) {
                img.add(image.getUri().toString());
            }
        }
        if (img.size() > 0) {
            nativeAdData.setImageList(img);
        }
        // Both listeners keep a reference to this object, so later closes and registrations reach
        // the same agent, param and code.
        param.setmNativeDataColseListener(new NativeCloseListener(this));
        nativeAdData.setRegisterListener(new NativeRegisterListener(this, nativeAdData));
        if (param.getId() != -1) {
            agent.nativeDataMap.put(param.getId(), nativeAdData);
        }
        // natSplash takes the data and opens through SDKManager rather than an agent method. Types
        // not listed get no status call on this path.
        if (param.getId() != -1 && (null != container && AdTestMode.isAdTest())) {
            LogUtil.i("ad-huawei", "HuaweiNativeAgent setStatusLoadSuccess isAdTest = true, type "
                    + param.getType()+",openType="+param.getOpenType());
            switch (param.getType()) {
                case "natBanner":
                    param.setStatusLoadSuccess();
                    agent.openBanner(param, container);
                    break;
                case "natPlaque":
                    param.setStatusLoadSuccess();
                    agent.openPlaque(param, container);
                    break;
                case "natVideo":
                    param.setStatusLoadSuccess();
                    agent.openVideo(param, container);
                    break;
                case "natSplash":
                    param.setNativeDataLoadSuccess(nativeAdData);
                    SDKManager.getInstance().openAD(param, container);
                    break;
                default:
                    break;
            }
        } else {
            // Outside test mode, msg and natSplash, including id -1, receive the NativeAdData
            // itself. All other types only get a loaded status and are opened later by id from
            // nativeDataMap.
            if (TextUtils.equals(param.getType(), "msg") || TextUtils.equals(param.getType(), "natSplash")) {
                LogUtil.i("ad-huawei", "HuaweiNativeAgent setNativeDataLoadSuccess type "
                        + param.getType()+",openType="+param.getOpenType());
                param.setNativeDataLoadSuccess(nativeAdData);
            } else {
                LogUtil.i("ad-huawei", "HuaweiNativeAgent setStatusLoadSuccess type "
                        + param.getType()+",openType="+param.getOpenType());
                param.setStatusLoadSuccess();
            }
        }
    }
}
