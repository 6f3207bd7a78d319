/*
 * Runnable, posted to the UI thread, that logs and then opens interactive sign-in. The result
 * returns through onActivityResult under request code 8888.
 */
package com.brilavan.pay.huawei.agents;

import com.brilavan.core.common.utils.LogUtil;

class SignInIntentTask implements Runnable {
    final SilentSignInFailListener listener;
    
    SignInIntentTask(final SilentSignInFailListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void run() {
        LogUtil.d("pay-huawei", "getSignInIntent login");
        listener.agent.startSignInIntent(listener.activity);
    }
}
