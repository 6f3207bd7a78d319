// Stand-in for the Huawei HMS class AppUpdateClient (billing and sign-in services: a plain stand-in), written for this project.
package com.huawei.hms.jos;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

/** The update check always reports that there is no update. */
public class AppUpdateClient {
    /** The "status" extra sent to onUpdateInfo when there is no update. */
    public static final int STATUS_NO_UPDATE = 3;

    /** Posts onUpdateInfo to the main looper with an Intent holding only the "status" extra. */
    public void checkAppUpdate(Context context, final CheckUpdateCallBack callback) {
        if (callback == null) {
            return;
        }
        final Intent intent = new Intent().putExtra("status", STATUS_NO_UPDATE);
        new Handler(Looper.getMainLooper()).post(() -> callback.onUpdateInfo(intent));
    }

    /** There is never an update to show. */
    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) {
    }
}
