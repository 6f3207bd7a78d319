// Stand-in for the Huawei HMS class JosApps (billing and sign-in services: a plain stand-in), written for this project.
package com.huawei.hms.jos;

import android.app.Activity;

import java.util.Map;
import java.util.WeakHashMap;

/** getAppUpdateClient returns one client per activity, so a test can read it back. */
public final class JosApps {
    private static final Map<Activity, AppUpdateClient> UPDATE_CLIENTS = new WeakHashMap<>();

    private JosApps() {
    }

    public static JosAppsClient getJosAppsClient(Activity activity) {
        return new JosAppsClient();
    }

    public static synchronized AppUpdateClient getAppUpdateClient(Activity activity) {
        AppUpdateClient client = UPDATE_CLIENTS.get(activity);
        if (client == null) {
            client = new AppUpdateClient();
            UPDATE_CLIENTS.put(activity, client);
        }
        return client;
    }
}
