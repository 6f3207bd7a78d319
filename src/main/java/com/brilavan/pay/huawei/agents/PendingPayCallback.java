/*
 * Pending action that runs the agent's full pay() again, using the activity and params captured by
 * an EnvReadyListener.
 */
package com.brilavan.pay.huawei.agents;

class PendingPayCallback implements HuaweiAgent.PendingAction {
    final EnvReadyListener listener;
    
    PendingPayCallback(final EnvReadyListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void execute() {
        this.listener.agent.pay(this.listener.activity, this.listener.params);
    }
}
