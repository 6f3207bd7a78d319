// Stand-in for the SDK core's GlobalHandler (the host, not to be had here): a handler on the main looper.
package com.brilavan.core.common;

import android.os.Handler;
import android.os.Looper;

public class GlobalHandler extends Handler {
    private static GlobalHandler instance;

    private GlobalHandler() {
        super(Looper.getMainLooper());
    }

    public static synchronized GlobalHandler getInstance() {
        if (instance == null) {
            instance = new GlobalHandler();
        }
        return instance;
    }
}
