/*
 * Handles a failed silent sign-in according to its ApiException status code, and ignores any other
 * exception type. The channel's force-login flag picks the branch: restart the game login, show
 * the indulgence dialog, open interactive sign-in, or fail the pending payment. Interactive
 * sign-in is always posted to the activity's UI thread.
 */
package com.brilavan.pay.huawei.agents;

import android.app.Activity;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hms.common.ApiException;
import com.brilavan.core.common.utils.LogUtil;
import com.brilavan.core.kinetic.api.CoreManager;

class SilentSignInFailListener implements OnFailureListener {
    final HuaweiAgent agent;
    final Activity activity;
    
    SilentSignInFailListener(final HuaweiAgent agent, final Activity activity) {
        this.agent = agent;
        this.activity = activity;
    }
    
    @Override
    public void onFailure(final Exception exception) {
        if (exception instanceof ApiException) {
            final ApiException apiException = (ApiException) exception;
            final int rtnCode = apiException.getStatusCode();
            LogUtil.e("pay-huawei", "silent sign in fail, status: " + rtnCode);
            // Code 2002 starts the one-second login polling in both modes, before any of the
            // checks below.
            if (rtnCode == 2002) {
                this.agent.startLoginPolling();
            }
            // For this code, nothing happens beyond the logging and polling above.
            if (rtnCode == 907135003) {
                return;
            }
            if (this.agent.isForceLoginOpen()) {
                if (rtnCode == 7400) {
                    this.agent.startGameLogin(CoreManager.getInstance().getActivity());
                } else if (rtnCode == 7401) {
                    this.agent.dismissNetworkDialog();
                    this.agent.showIndulgeDialog(CoreManager.getInstance().getActivity());
                } else {
                    // Clearing playerVerified makes the next pay go through login again before it
                    // pays.
                    this.agent.playerVerified = false;
                    this.agent.dismissNetworkDialog();
                    this.activity.runOnUiThread(new RetrySignInTask(this));
                }
            }
            else {
                // Without force login, 2002 goes to interactive sign-in and returns early, so the
                // pending payment is kept.
                if (rtnCode == 2002) {
                    this.agent.playerVerified = false;
                    this.agent.dismissNetworkDialog();
                    this.activity.runOnUiThread(new SignInIntentTask(this));
                    return;
                }
                // Any other code reports login to the social layer. It fails the queued payment
                // only when both a pending action and pending params exist, and nulling the params
                // stops a second finish.
                this.agent.notifySocialLoginSuccess();
                if (this.agent.pendingAction == null) {
                    return;
                }
                if (this.agent.pendingPayParams == null) {
                    return;
                }
                this.agent.pendingPayParams.setPayResult(1);
                this.agent.pendingPayParams.setReason("\u652f\u4ed8\u5931\u8d25");
                this.agent.pendingPayParams.setReasonCode(rtnCode + "");
                this.agent.onPayFinish(this.agent.pendingPayParams);
                this.agent.pendingPayParams = null;
            }
        }
    }
}
