// Stand-in for the SDK core's BasePayAgent (the host, not to be had here): reads the agent's fee
// file, keeps the init state, and hands results to PayManagerImpl.
package com.brilavan.pay.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.InputStream;

public abstract class BasePayAgent {
    public FeeInfo mFeeInfo;
    private boolean inited;

    public abstract boolean init(Context context);

    public abstract void pay(Activity activity, PayParams payParams);

    public abstract String getFeeInfoFileName();

    public abstract String getMarketPackage();

    public abstract int getPayAttribute();

    public abstract int getPayType();

    public boolean initFeeInfo(Context context) {
        try (InputStream in = context.getAssets().open(getFeeInfoFileName())) {
            mFeeInfo = FeeInfo.parse(in);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void onInitFinish() {
        inited = true;
    }

    public boolean isInited() {
        return inited;
    }

    public void onPayFinish(PayParams payParams) {
        PayManagerImpl.getInstance().onPayFinish(payParams);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }
}
