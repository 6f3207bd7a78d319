// Stand-in for the SDK core's HandlerUtil (the host, not to be had here): runs work on the main looper.
package com.brilavan.core.common.utils;

import com.brilavan.core.common.GlobalHandler;

public class HandlerUtil {
    public static void postDelayed(Runnable runnable, long delayMillis) {
        GlobalHandler.getInstance().postDelayed(runnable, delayMillis);
    }
}
