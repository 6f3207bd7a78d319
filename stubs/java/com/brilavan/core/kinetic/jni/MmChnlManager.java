// Stand-in for the SDK core's MmChnlManager (the host, not to be had here): the channel values that
// the host was given; null when a value was not given.
package com.brilavan.core.kinetic.jni;

import java.util.HashMap;
import java.util.Map;

public class MmChnlManager {
    private static final Map<String, String> VALUES = new HashMap<>();

    /** Called by the host to hand over a channel value, e.g. put("more", "1"). */
    public static void put(String key, String value) {
        if (value == null) {
            VALUES.remove(key);
        } else {
            VALUES.put(key, value);
        }
    }

    public static String getValueForKey(String key) {
        return VALUES.get(key);
    }

    public static String nativeGetValue(String key) {
        return VALUES.get(key);
    }

    public static String getCLogin() {
        return VALUES.get("cLogin");
    }
}
