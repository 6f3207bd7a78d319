// Stand-in for the Huawei HMS class BuoyClient (billing and sign-in services: a plain stand-in), written for this project.
package com.huawei.hms.jos.games.buoy;

/** Records whether the float window is shown. */
public class BuoyClient {
    private boolean showing;

    public void showFloatWindow() {
        showing = true;
    }

    public void hideFloatWindow() {
        showing = false;
    }

    /** Test hook: true after showFloatWindow() until hideFloatWindow(). */
    public boolean isShowing() {
        return showing;
    }
}
