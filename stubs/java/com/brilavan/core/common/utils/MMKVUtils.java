// Stand-in for the SDK core's MMKVUtils (the host, not to be had here): a persistent key-value
// store, kept in the SharedPreferences of the host's context.
package com.brilavan.core.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.brilavan.core.kinetic.api.CoreManager;

public class MMKVUtils {
    private static SharedPreferences store() {
        return CoreManager.getInstance().getContext().getSharedPreferences("mmkv", Context.MODE_PRIVATE);
    }

    public static long getLong(String key, long defValue) {
        return store().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        store().edit().putLong(key, value).commit();
    }

    public static String getString(String key, String defValue) {
        return store().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        store().edit().putString(key, value).commit();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return store().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        store().edit().putBoolean(key, value).commit();
    }
}
