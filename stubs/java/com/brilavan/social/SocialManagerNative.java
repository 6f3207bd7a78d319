// Stand-in for the SDK core's SocialManagerNative (the host, not to be had here): keeps the login
// status that a plug-in reports.
package com.brilavan.social;

public class SocialManagerNative {
    private static int loginStatus;

    public static void nativeOnLoginStatusChanged(int type, int status) {
        loginStatus = status;
    }

    public static int getLoginStatus() {
        return loginStatus;
    }
}
