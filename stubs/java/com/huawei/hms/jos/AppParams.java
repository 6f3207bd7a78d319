// Stand-in for the Huawei HMS class AppParams (billing and sign-in services: a plain stand-in), written for this project.
package com.huawei.hms.jos;

import com.huawei.hms.support.account.request.AccountAuthParams;

/** Accepted by JosAppsClient.init; the stand-in does not use its contents. */
public class AppParams {

    public AppParams(AccountAuthParams authParams, AntiAddictionCallback callback) {
    }
}
