// Stand-in for the Huawei HMS class HiAnalyticsUtils (billing and sign-in services: a plain stand-in), written for this project.
package com.huawei.hms.support.hianalytics;

/** enableLog() only records that it was called. */
public final class HiAnalyticsUtils {
    private static final HiAnalyticsUtils INSTANCE = new HiAnalyticsUtils();
    private static boolean logEnabled;

    private HiAnalyticsUtils() {
    }

    public static HiAnalyticsUtils getInstance() {
        return INSTANCE;
    }

    public void enableLog() {
        logEnabled = true;
    }

    /** Test hook: whether enableLog() has been called since the last reset(). */
    public static boolean isLogEnabled() {
        return logEnabled;
    }

    /** Test hook. */
    public static void reset() {
        logEnabled = false;
    }
}
