// Stand-in for the Huawei HMS class Status (billing and sign-in services: a plain stand-in), written for this project.
package com.huawei.hms.support.api.client;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

/**
 * A status code and message, optionally with a resolution. Starting the resolution starts
 * ResolutionActivity for result on the given activity with the given request code.
 */
public class Status {
    private final int statusCode;
    private final String statusMessage;
    private final boolean resolution;

    public Status(int statusCode) {
        this(statusCode, null, false);
    }

    public Status(int statusCode, String statusMessage) {
        this(statusCode, statusMessage, false);
    }

    public Status(int statusCode, String statusMessage, boolean hasResolution) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
        this.resolution = hasResolution;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public boolean hasResolution() {
        return resolution;
    }

    /** Throws SendIntentException when this status has no resolution. */
    public void startResolutionForResult(Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        if (!resolution) {
            throw new IntentSender.SendIntentException("status " + statusCode + " has no resolution");
        }
        activity.startActivityForResult(new Intent(activity, ResolutionActivity.class), requestCode);
    }
}
