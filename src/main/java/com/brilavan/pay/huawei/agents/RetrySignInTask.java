/*
 * Runnable posted to the UI thread that opens interactive sign-in for the activity held by a
 * SilentSignInFailListener.
 */
package com.brilavan.pay.huawei.agents;

class RetrySignInTask implements Runnable {
    final SilentSignInFailListener listener;
    
    RetrySignInTask(final SilentSignInFailListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void run() {
        listener.agent.startSignInIntent(listener.activity);
    }
}
