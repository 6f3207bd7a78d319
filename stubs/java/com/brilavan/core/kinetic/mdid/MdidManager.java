// Stand-in for the SDK core's MdidManager (the host, not to be had here): the device id details
// that the host was given.
package com.brilavan.core.kinetic.mdid;

public class MdidManager {
    private static final MdidManager INSTANCE = new MdidManager();
    private String other = "";

    public static MdidManager getInstance() {
        return INSTANCE;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public String getOther() {
        return other;
    }
}
