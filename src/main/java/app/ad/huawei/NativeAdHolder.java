package app.ad.huawei;

import android.view.View;
import android.widget.FrameLayout;

import com.brilavan.ad.common.ADContainer;
import com.brilavan.ad.common.ADParam;
import com.brilavan.ad.common.ADSourceParam;
import com.brilavan.ad.nat.NativeAdData;
import com.brilavan.core.common.utils.LogUtil;
import com.brilavan.core.kinetic.api.CoreManager;
import com.brilavan.huawei.adapter.HuaweiAdapter;
import com.huawei.hms.ads.nativead.NativeAd;

import java.util.ArrayList;

/**
 * The singleton that HuaweiAdapter routes every call to. It owns the one HuaweiNativeAgent,
 * dispatches by param type, and hands the NativeAd over to HwNativeVideoAdActivity.
 */
public class NativeAdHolder {
    /**
     * Created lazily under the class lock. It lives as long as the class, so the agent's data
     * outlasts any one activity.
     */
    private static NativeAdHolder instance;
    private final HuaweiNativeAgent agent = new HuaweiNativeAgent();
    /**
     * Set just before HwNativeVideoAdActivity starts, which reads it back through getNativeAd.
     */
    private NativeAd nativeAd;

    public static synchronized NativeAdHolder getInstance() {
        if (instance == null) {
            instance = new NativeAdHolder();
        }
        return instance;
    }

    public void onApplicationCreate() {
        LogUtil.i("ad-huawei", "NativeAdHolder onApplicationCreate");
    }

    /**
     * In ad test mode the load carries the current activity's container, so a successful load
     * opens the ad at once. msg is always handed to the host as data.
     */
    public void loadAD(ADParam param) {
        // Stays null outside test mode or without a current activity, and each load below then
        // only loads.
        ADContainer container = null;
        if (AdTestMode.isAdTest() && CoreManager.getInstance().getActivity() != null) {
            container = new ADContainer(CoreManager.getInstance().getActivity());
        }
        switch (param.getType()) {
            case "natBanner":
                // A test-mode natBanner goes through loadNativeAd so it opens on load. Otherwise
                // the banner only loads.
                if (container != null) {
                    agent.loadNativeAd(param, container);
                } else {
                    agent.loadBanner(param);
                }
                break;
            case "natPlaque":
            case "natSplash":
                // A null container here means load only; with one, a successful load opens at
                // once.
                agent.loadNativeAd(param, container);
                break;
            case "natVideo":
                agent.loadNativeVideo(param, container);
                break;
            case "msg":
                // Msg never takes the container, because its data is handed to the host rather
                // than shown.
                agent.loadMsg(param);
                break;
            default:
                // The same -10 code is used for an unsupported open below and for open failures in
                // the agent.
                param.setStatusLoadFail("-10", "type " + param.getType() + " is not supported");
                break;
        }
    }

    public void openAD(ADParam param, ADContainer container) {
        switch (param.getType()) {
            case "natBanner":
                agent.openBanner(param, container);
                break;
            case "natPlaque":
                agent.openPlaque(param, container);
                break;
            case "natVideo":
                agent.openVideo(param, container);
                break;
            case "natSplash":
                // The splash is opened here from the data the agent stored under this param's id.
                openSplashView(param, container);
                break;
            default:
                param.openFail("-10", "type " + param.getType() + " is not supported");
                break;
        }
    }

    /**
     * A loaded native splash is shown by registering its data in a full-size view of the container.
     */
    private void openSplashView(ADParam param, ADContainer container) {
        NativeAdData nativeAdData = agent.nativeDataMap.get(param.getId());
        // Fails when no data is held for this id: never loaded, failed, or dropped by
        // clearTimeOutAd.
        if (nativeAdData == null || container == null || container.getActivity() == null) {
            param.openFail("-10", "unknow error", "", "");
            return;
        }
        FrameLayout splashView = new FrameLayout(container.getActivity());
        container.addADView(splashView, "natSplash");
        nativeAdData.registerAd(splashView, new ArrayList<View>(), null);
        param.openSuccess();
    }

    public void closeAD(ADParam param) {
        switch (param.getType()) {
            case "natBanner":
                agent.closeBanner(param);
                break;
            case "msg":
            // Msg and natSplash close by dropping their data. The host is then told the param is
            // closed.
            case "natSplash":
                agent.closeMsg(param);
                param.setStatusClosed();
                break;
            default:
                // natPlaque and natVideo close from their own dialog or activity, so nothing is
                // done here.
                LogUtil.i("ad-huawei", "NativeAdHolder closeAD: " + param.getType() + " closes itself");
                break;
        }
    }

    /**
     * A param marked loaded whose data is no longer held fails, so the host loads it again.
     */
    public void checkAD(ADParam param) {
        // Only LoadSuccess params are checked. A failed or already shown param keeps its status.
        if (param.getStatus() == ADParam.ADItemStaus_LoadSuccess && agent.nativeDataMap.get(param.getId()) == null) {
            param.setStatusLoadFail("-10", "ad data is gone");
        }
    }

    public void clearTimeOutAd(ADParam param) {
        // After this, checkAD fails the param and an open of this id finds no data.
        agent.nativeDataMap.remove(param.getId());
    }

    /**
     * Huawei native ads need no ad source set-up: the slot code of each param is enough.
     */
    public void loadAdSource(ADSourceParam adSourceParam) {
        LogUtil.i("ad-huawei", "NativeAdHolder loadAdSource " + adSourceParam.getAppId());
    }

    public void openSplash(ADParam param, String viewId) {
        // The param's slot code is the position. With no container, this only loads.
        agent.requestNativeAd(param.getCode(), param, null);
    }

    /**
     * Loads a native splash for positionId under an id -1 param, which is tracked and never stored.
     */
    public void openSplashWithKeys(String appId, String positionId, String appKey, String extra) {
        // Every keyed splash shares id -1, so listeners tell them apart by position rather than by
        // id.
        ADParam param = new ADParam(HuaweiAdapter.adapterName, -1, "natSplash", positionId, "natSplash", null);
        agent.requestNativeAd(positionId, param, null);
    }

    public void onResume() {
        // Releasing closes what is still shown: an open plaque dialog, or a touched splash, which
        // closes only once however often resume repeats.
        agent.release();
    }

    public void onPause() {
        // Only a touched splash is removed, and only after a delay; an untouched one stays.
        agent.removeSplashView();
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }
}
