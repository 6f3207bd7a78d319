// Stand-in for the SDK core's BaseAdapter (the host, not to be had here): what the host calls on an
// ad plug-in.
package com.brilavan.ad.common;

import android.app.Activity;
import android.app.Application;

public abstract class BaseAdapter {
    public abstract String getName();

    public boolean init(Activity activity) {
        return true;
    }

    public abstract void loadAD(ADParam adParam);

    public void loadAdSource(ADSourceParam adSourceParam) {
    }

    public void checkAD(ADParam adParam) {
    }

    public void clearTimeOutAd(ADParam adParam) {
    }

    public abstract void openAD(ADParam adParam, ADContainer adContainer);

    public abstract void closeAD(ADParam adParam);

    public void applicationOnCreate(Application application) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
