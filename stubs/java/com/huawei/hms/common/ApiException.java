// Stand-in for the Huawei HMS class ApiException (billing and sign-in services: a plain stand-in), written for this project.
package com.huawei.hms.common;

import com.huawei.hms.support.api.client.Status;

/** A failed call, carrying the Status with its code. */
public class ApiException extends Exception {
    private static final long serialVersionUID = 1L;
    private final Status status;

    public ApiException(Status status) {
        super(status.getStatusCode() + ": " + status.getStatusMessage());
        this.status = status;
    }

    public int getStatusCode() {
        return status.getStatusCode();
    }

    public Status getStatus() {
        return status;
    }
}
