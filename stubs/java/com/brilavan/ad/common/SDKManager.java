// Stand-in for the SDK core's SDKManager (the host, not to be had here): knows the application and
// the ad adapters, and routes each param to the adapter named by its platform.
package com.brilavan.ad.common;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

public class SDKManager {
    private static final SDKManager INSTANCE = new SDKManager();
    private final Map<String, BaseAdapter> adapters = new HashMap<>();
    private Application application;

    public static SDKManager getInstance() {
        return INSTANCE;
    }

    /** Called by the host at application start; every registered adapter hears of it. */
    public void init(Application application) {
        this.application = application;
        for (BaseAdapter adapter : adapters.values()) {
            adapter.applicationOnCreate(application);
        }
    }

    public void registerAdapter(BaseAdapter adapter) {
        adapters.put(adapter.getName(), adapter);
    }

    public BaseAdapter getAdapter(String name) {
        return adapters.get(name);
    }

    public Application getApplication() {
        return application;
    }

    public void loadAD(ADParam param) {
        param.setStatus(ADParam.ADItemStaus_Loading);
        adapters.get(param.getPlatform()).loadAD(param);
    }

    public void openAD(ADParam param, ADContainer container) {
        param.setStatus(ADParam.ADItemStaus_Opening);
        adapters.get(param.getPlatform()).openAD(param, container);
    }

    public void closeAD(ADParam param) {
        adapters.get(param.getPlatform()).closeAD(param);
    }
}
