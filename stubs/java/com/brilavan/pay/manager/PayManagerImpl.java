// Stand-in for the SDK core's PayManagerImpl (the host, not to be had here): creates the pay agent,
// forwards the game activity's results and lifecycle to it, and keeps what it reports.
package com.brilavan.pay.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PayManagerImpl {
    private static final PayManagerImpl INSTANCE = new PayManagerImpl();
    private BasePayAgent agent;
    private final List<PayParams> payResults = Collections.synchronizedList(new ArrayList<PayParams>());
    private final List<PayParams> inventory = Collections.synchronizedList(new ArrayList<PayParams>());

    public static PayManagerImpl getInstance() {
        return INSTANCE;
    }

    /** Creates the agent by its class name, as the host loads a plug-in, and initialises it. */
    public BasePayAgent init(Context context, String agentClassName) throws ReflectiveOperationException {
        agent = (BasePayAgent) Class.forName(agentClassName).getDeclaredConstructor().newInstance();
        agent.init(context);
        return agent;
    }

    public BasePayAgent getAgent() {
        return agent;
    }

    public void pay(Activity activity, PayParams params) {
        agent.pay(activity, params);
    }

    public void onPayFinish(PayParams params) {
        payResults.add(params);
    }

    public void onGotInventoryFinish(PayParams params) {
        inventory.add(params);
    }

    public List<PayParams> getPayResults() {
        return payResults;
    }

    public List<PayParams> getInventory() {
        return inventory;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (agent != null) {
            agent.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onResume(Activity activity) {
        if (agent != null) {
            agent.onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        if (agent != null) {
            agent.onPause(activity);
        }
    }
}
