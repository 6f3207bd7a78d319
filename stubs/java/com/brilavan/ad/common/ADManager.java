// Stand-in for the SDK core's ADManager (the host, not to be had here): holds the callbacks that
// hear of every ADParam's status changes, open results and clicks.
package com.brilavan.ad.common;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ADManager {
    private static final ADManager INSTANCE = new ADManager();
    private final List<ADParamCallback> callbacks = new CopyOnWriteArrayList<>();
    private boolean iconDialog;

    public interface ADParamCallback {
        void onStatusChanged(ADParam param, int status);

        void onNativeLoaded(ADParam param);

        void onOpenResult(ADParam param, ADDefine.ADResult result, ADError error);

        void onClicked(ADParam param);
    }

    public static ADManager getInstance() {
        return INSTANCE;
    }

    public void addADParamCallback(ADParamCallback callback) {
        callbacks.add(callback);
    }

    List<ADParamCallback> getCallbacks() {
        return callbacks;
    }

    public void setIconDialog(boolean showing) {
        iconDialog = showing;
    }

    public boolean isIconDialog() {
        return iconDialog;
    }
}
