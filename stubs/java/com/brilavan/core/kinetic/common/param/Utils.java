// Stand-in for the SDK core's Utils (the host, not to be had here): the app and device values that
// the host was given.
package com.brilavan.core.kinetic.common.param;

import java.util.HashMap;
import java.util.Map;

public class Utils {
    private static final Map<String, String> VALUES = new HashMap<>();

    /** Called by the host to hand over a value, e.g. put("appid", "10001"). */
    public static void put(String key, String value) {
        VALUES.put(key, value);
    }

    public static String getValueSafely(Map<String, String> map, String key) {
        if (map == null || map.get(key) == null) {
            return "";
        }
        return map.get(key);
    }

    private static String value(String key) {
        return getValueSafely(VALUES, key);
    }

    public static String get_appid() { return value("appid"); }
    public static String get_prjid() { return value("prjid"); }
    public static String getChannel() { return value("channel"); }
    public static String getSubChannel() { return value("sub_channel"); }
    public static String get_imei() { return value("imei"); }
    public static String get_oaid() { return value("oaid"); }
    public static String get_c_lsn() { return value("lsn"); }
    public static String get_uuid() { return value("uuid"); }
    public static String get_androidid() { return value("android_id"); }
    public static String get_dnid() { return value("dnid"); }
    public static String get_app_ver() { return value("ver"); }
    public static String get_package_name() { return value("package"); }
    public static String getNormalBuyID() { return value("buy_id"); }
    public static String getNormalBuyAct() { return value("buy_act"); }
}
