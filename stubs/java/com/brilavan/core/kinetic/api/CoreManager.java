// Stand-in for the SDK core's CoreManager (the host, not to be had here): the activity, context,
// init state, config and MMC listeners that the host was given.
package com.brilavan.core.kinetic.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CoreManager {
    private static final CoreManager INSTANCE = new CoreManager();

    private Activity activity;
    private Context context;
    private boolean inited;
    private final MMConfig config = new MMConfig();
    private final List<MMCListener> mmcListeners = new ArrayList<>();

    public interface MMCListener {
        void onResult(int value);
    }

    /** The host's configuration: string values by key. */
    public static class MMConfig {
        private final Map<String, String> values = new HashMap<>();

        public String getValue(String key, String defValue) {
            String value = values.get(key);
            return value == null ? defValue : value;
        }

        public void setValue(String key, String value) {
            values.put(key, value);
        }
    }

    public static CoreManager getInstance() {
        return INSTANCE;
    }

    /** Called by the host when its activity starts. */
    public void init(Activity activity) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.inited = true;
    }

    public Activity getActivity() {
        return activity;
    }

    public Context getContext() {
        return context;
    }

    public boolean isInited() {
        return inited;
    }

    public MMConfig getMMConfig() {
        return config;
    }

    public void addMMCListener(MMCListener listener) {
        mmcListeners.add(listener);
    }

    /** Called by the host when the channel (MMC) answer arrives. */
    public void onMMCResult(int value) {
        for (MMCListener listener : new ArrayList<>(mmcListeners)) {
            listener.onResult(value);
        }
    }
}
