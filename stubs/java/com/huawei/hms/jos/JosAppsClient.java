// Stand-in for the Huawei HMS class JosAppsClient (billing and sign-in services: a plain stand-in), written for this project.
package com.huawei.hms.jos;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.account.AccountAuthManager;

public class JosAppsClient {

    /** Succeeds, or fails with the code set by AccountAuthManager.setInitFailure. */
    public Task<Void> init(AppParams params) {
        return AccountAuthManager.initResult();
    }
}
