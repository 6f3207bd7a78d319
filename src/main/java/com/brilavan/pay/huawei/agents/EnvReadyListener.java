/*
 * Continues a payment after the IAP environment check succeeds. It looks up the fee item for the
 * requested id and price, and pays at once when the player is already verified. Otherwise it
 * stores the params on the agent, queues a callback that calls pay again, and starts the game
 * login.
 */
package com.brilavan.pay.huawei.agents;

import android.app.Activity;

import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.brilavan.core.common.utils.LogUtil;
import com.brilavan.pay.manager.FeeInfo;
import com.brilavan.pay.manager.PayParams;

class EnvReadyListener implements OnSuccessListener<IsEnvReadyResult> {
    final HuaweiAgent agent;
    final PayParams params;
    final Activity activity;
    
    EnvReadyListener(final HuaweiAgent agent, final PayParams params, final Activity activity) {
        this.agent = agent;
        this.params = params;
        this.activity = activity;
    }
    
    @Override
    public void onSuccess(final IsEnvReadyResult result) {
        if (result != null) {
            LogUtil.i("pay-huawei", "result: " + result.getReturnCode());
            // If no fee item matches the id and price, the payment stops here and no finish
            // callback is fired.
            final FeeInfo.FeeItem payItem = this.agent.mFeeInfo.getFeeItem(this.params.getPayId(), this.params.getPayPrice());
            if (payItem != null) {
                if (!this.agent.playerVerified) {
                    // PendingPayCallback later calls pay() again with these same params, so the
                    // environment check also runs again.
                    this.agent.pendingPayParams = this.params;
                    this.agent.setLoginCallback(new PendingPayCallback(this));
                    this.agent.startGameLogin(this.activity);
                    return;
                }
                this.agent.startPay(this.activity, this.params);
            }
        }
    }
}
