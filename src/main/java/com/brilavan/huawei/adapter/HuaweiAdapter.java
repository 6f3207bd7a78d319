/*
 * Adapts the shared BaseAdapter interface to the "huawei" ad source by forwarding every ad request
 * (load, check, open, close, timeout clearing and the two splash variants) to the NativeAdHolder
 * singleton. The lifecycle callbacks first run the base class handling and then notify the holder;
 * onDestroy is the exception and reaches only the base class. No state is kept here, so the holder
 * is the one place that holds loaded ads between these calls.
 */
package com.brilavan.huawei.adapter;

import app.ad.huawei.NativeAdHolder;

import android.app.Activity;
import android.app.Application;

import com.brilavan.ad.common.ADContainer;
import com.brilavan.ad.common.ADParam;
import com.brilavan.ad.common.ADSourceParam;
import com.brilavan.ad.common.BaseAdapter;

public class HuaweiAdapter extends BaseAdapter {

    public static final String adapterName="huawei";

    @Override
    public String getName() {
        return adapterName;
    }

    @Override
    public boolean init(Activity activity) {
        // Reports success at once and does no work with the activity.
        return true;
    }

    @Override
    public void loadAD(ADParam adParam) {
        NativeAdHolder.getInstance().loadAD(adParam);
    }

    @Override
    public void loadAdSource(ADSourceParam adSourceParam) {
        NativeAdHolder.getInstance().loadAdSource(adSourceParam);
    }

    @Override
    public void checkAD(ADParam adParam) {
        NativeAdHolder.getInstance().checkAD(adParam);
    }

    @Override
    public void clearTimeOutAd(ADParam adParam) {
        NativeAdHolder.getInstance().clearTimeOutAd(adParam);
    }

    @Override
    public void openAD(ADParam adParam, ADContainer adContainer) {
        NativeAdHolder.getInstance().openAD(adParam,adContainer);
    }

    @Override
    public void closeAD(ADParam adParam) {
        NativeAdHolder.getInstance().closeAD(adParam);
    }

    public void openSplash(ADParam adParam, String viewId) {
        NativeAdHolder.getInstance().openSplash(adParam, viewId);
    }

    @Override
    public void applicationOnCreate(Application application) {
        // The base class handling runs before the holder is told the application has been created.
        super.applicationOnCreate(application);
        NativeAdHolder.getInstance().onApplicationCreate();
    }

    @Override
    public void onResume() {
        super.onResume();
        NativeAdHolder.getInstance().onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        NativeAdHolder.getInstance().onPause();
    }

    @Override
    public void onDestroy() {
        // Unlike onResume and onPause, destruction is not passed on to NativeAdHolder.
        super.onDestroy();
    }

    // The third argument is ignored; a fixed "appkey" value is passed on instead.
    public void openSplash(String appId, String positionId, String appKey, String extra) {
        NativeAdHolder.getInstance().openSplashWithKeys(appId,positionId, "appkey", extra);
    }
}
