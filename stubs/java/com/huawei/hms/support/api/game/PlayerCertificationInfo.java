// Stand-in for the Huawei HMS class PlayerCertificationInfo (billing and sign-in services: a plain stand-in), written for this project.
package com.huawei.hms.support.api.game;

import com.huawei.hms.support.api.client.Status;

/** hasAdault: -1 not verified, 0 minor, 1 adult. */
public class PlayerCertificationInfo {
    private final Status status;
    private final int hasAdault;

    public PlayerCertificationInfo(Status status, int hasAdault) {
        this.status = status;
        this.hasAdault = hasAdault;
    }

    public Status getStatus() {
        return status;
    }

    public int hasAdault() {
        return hasAdault;
    }
}
