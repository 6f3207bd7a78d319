// Stand-in for the SDK core's MdidManager (the host, not to be had here): this machine has no
// device id details, so it answers empty.
package com.brilavan.core.kinetic.mdid;

public class MdidManager {
    private static final MdidManager INSTANCE = new MdidManager();

    public static MdidManager getInstance() {
        return INSTANCE;
    }

    public String getOther() {
        return "";
    }
}
