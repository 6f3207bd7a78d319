// Stand-in for the SDK core's ADParam (the host, not to be had here): one ad slot's id, type, code,
// open type and values; it keeps and reports each status change, open result, click, show and
// reward, which is what the host sees.
package com.brilavan.ad.common;

import com.brilavan.ad.nat.NativeAdData;
import com.brilavan.core.kinetic.common.param.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ADParam implements Serializable {
    public static final int ADItemStaus_None = 0;
    public static final int ADItemStaus_Loading = 1;
    public static final int ADItemStaus_LoadSuccess = 2;
    public static final int ADItemStaus_LoadFail = 3;
    public static final int ADItemStaus_Opening = 4;
    public static final int ADItemStaus_Opened = 5;
    public static final int ADItemStaus_Closing = 6;
    public static final int ADItemStaus_Closed = 7;

    public enum EVENTStatus {
        LOADDATA, LOADFAIL
    }

    /** Splash events tracked for params that are never stored (id -1), as "agent:status:code". */
    private static final List<String> SPLASH_TRACKS = new ArrayList<>();

    private final String platform;
    private final int id;
    private final String type;
    private final String code;
    private final String openType;
    private final Map<String, String> params;
    private int status = ADItemStaus_None;
    private ADDefine.ADResult result;
    private ADError error;
    private int clicks;
    private int shows;
    private boolean rewarded;
    private transient NativeAdData nativeAdData;
    private transient NativeDataColseListener nativeDataColseListener;

    public interface NativeDataColseListener {
        void nativeClose();
    }

    public ADParam(String platform, int id, String type, String code, String openType, Map<String, String> params) {
        this.platform = platform;
        this.id = id;
        this.type = type;
        this.code = code;
        this.openType = openType;
        this.params = params == null ? new HashMap<String, String>() : params;
    }

    public static void splashTrack(String agent, EVENTStatus status, String code) {
        synchronized (SPLASH_TRACKS) {
            SPLASH_TRACKS.add(agent + ":" + status + ":" + code);
        }
    }

    public static List<String> getSplashTracks() {
        synchronized (SPLASH_TRACKS) {
            return new ArrayList<>(SPLASH_TRACKS);
        }
    }

    public String getPlatform() { return platform; }
    public int getId() { return id; }
    public String getType() { return type; }
    public String getCode() { return code; }
    public String getOpenType() { return openType; }
    public Map<String, String> getParams() { return params; }
    public String getValue(String key) { return Utils.getValueSafely(params, key); }
    public int getStatus() { return status; }
    public ADDefine.ADResult getResult() { return result; }
    public ADError getError() { return error; }
    public int getClicks() { return clicks; }
    public int getShows() { return shows; }
    public boolean isRewarded() { return rewarded; }
    public NativeAdData getNativeAdData() { return nativeAdData; }

    void setStatus(int newStatus) {
        status = newStatus;
        for (ADManager.ADParamCallback callback : ADManager.getInstance().getCallbacks()) {
            callback.onStatusChanged(this, newStatus);
        }
    }

    public void onDataLoaded() {
    }

    public void setStatusLoadSuccess() {
        setStatus(ADItemStaus_LoadSuccess);
    }

    public void setStatusLoadFail(String code, String msg) {
        setStatusLoadFail(code, msg, "", "");
    }

    public void setStatusLoadFail(String code, String msg, String sdkCode, String sdkMsg) {
        error = new ADError(code, msg, sdkCode, sdkMsg);
        setStatus(ADItemStaus_LoadFail);
    }

    public void setNativeDataLoadSuccess(NativeAdData data) {
        nativeAdData = data;
        setStatus(ADItemStaus_LoadSuccess);
        for (ADManager.ADParamCallback callback : ADManager.getInstance().getCallbacks()) {
            callback.onNativeLoaded(this);
        }
    }

    public void setStatusClosed() {
        setStatus(ADItemStaus_Closed);
    }

    public void openSuccess() {
        openResult(ADDefine.ADResult.SUCCESS, null);
        setStatus(ADItemStaus_Opened);
    }

    public void openFail(String code, String msg) {
        openFail(code, msg, "", "");
    }

    public void openFail(String code, String msg, String sdkCode, String sdkMsg) {
        openResult(ADDefine.ADResult.FAIL, new ADError(code, msg, sdkCode, sdkMsg));
    }

    private void openResult(ADDefine.ADResult openResult, ADError openError) {
        result = openResult;
        error = openError;
        for (ADManager.ADParamCallback callback : ADManager.getInstance().getCallbacks()) {
            callback.onOpenResult(this, openResult, openError);
        }
    }

    public void onClicked() {
        clicks++;
        for (ADManager.ADParamCallback callback : ADManager.getInstance().getCallbacks()) {
            callback.onClicked(this);
        }
    }

    public void onADShow() {
        shows++;
    }

    public void onADReward() {
        rewarded = true;
    }

    public void setmNativeDataColseListener(NativeDataColseListener listener) {
        nativeDataColseListener = listener;
    }

    /** The host's close of a native ad: the plug-in's close listener runs, then the slot is closed. */
    public void nativeClose() {
        if (nativeDataColseListener != null) {
            nativeDataColseListener.nativeClose();
        }
        setStatusClosed();
    }

    @Override
    public String toString() {
        return type + "#" + id + " status=" + status + " result=" + result
                + (error == null ? "" : " error=" + error) + " clicks=" + clicks + " shows=" + shows
                + (rewarded ? " rewarded" : "");
    }
}
