// Stand-in for the Huawei HMS class AccountAuthService (billing and sign-in services: a plain stand-in), written for this project.
package com.huawei.hms.support.account.service;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.api.client.ResolutionActivity;

/** Obtained from AccountAuthManager.getService; answers from the state held there. */
public class AccountAuthService {
    private final Activity activity;

    public AccountAuthService(Activity activity) {
        this.activity = activity;
    }

    /** Succeeds with the signed-in account, or fails with ApiException of the sign-in failure code. */
    public Task<AuthAccount> silentSignIn() {
        return AccountAuthManager.signInResult();
    }

    /** An intent for ResolutionActivity; the caller starts it for result. */
    public Intent getSignInIntent() {
        return new Intent(activity, ResolutionActivity.class);
    }
}
