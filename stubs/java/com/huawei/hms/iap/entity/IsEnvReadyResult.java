// Stand-in for the Huawei HMS class IsEnvReadyResult (billing and sign-in services: a plain stand-in), written for this project.
package com.huawei.hms.iap.entity;

public class IsEnvReadyResult {
    private final int returnCode;

    public IsEnvReadyResult(int returnCode) {
        this.returnCode = returnCode;
    }

    public int getReturnCode() {
        return returnCode;
    }
}
