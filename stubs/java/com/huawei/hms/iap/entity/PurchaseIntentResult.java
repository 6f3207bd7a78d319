// Stand-in for the Huawei HMS class PurchaseIntentResult (billing and sign-in services: a plain stand-in), written for this project.
package com.huawei.hms.iap.entity;

import com.huawei.hms.support.api.client.Status;

public class PurchaseIntentResult {
    private final Status status;

    public PurchaseIntentResult(Status status) {
        this.status = status;
    }

    /** Starting this status's resolution opens the purchase screen. */
    public Status getStatus() {
        return status;
    }
}
