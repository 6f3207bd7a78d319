// Stand-in for the Huawei HMS class Games (billing and sign-in services: a plain stand-in), written for this project.
package com.huawei.hms.jos.games;

import android.app.Activity;

import com.huawei.hms.jos.games.buoy.BuoyClient;

import java.util.Map;
import java.util.WeakHashMap;

/** getBuoyClient returns one client per activity, so a test can read its state back. */
public final class Games {
    private static final Map<Activity, BuoyClient> BUOY_CLIENTS = new WeakHashMap<>();

    private Games() {
    }

    public static synchronized BuoyClient getBuoyClient(Activity activity) {
        BuoyClient client = BUOY_CLIENTS.get(activity);
        if (client == null) {
            client = new BuoyClient();
            BUOY_CLIENTS.put(activity, client);
        }
        return client;
    }

    public static PlayersClient getPlayersClient(Activity activity) {
        return new PlayersClient();
    }
}
