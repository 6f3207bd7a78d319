// Stand-in for the Huawei HMS class ConsumeOwnedPurchaseResult (billing and sign-in services: a plain stand-in), written for this project.
package com.huawei.hms.iap.entity;

public class ConsumeOwnedPurchaseResult {
    private final int returnCode;

    public ConsumeOwnedPurchaseResult(int returnCode) {
        this.returnCode = returnCode;
    }

    public int getReturnCode() {
        return returnCode;
    }
}
