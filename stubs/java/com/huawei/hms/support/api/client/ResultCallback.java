// Stand-in for the Huawei HMS class ResultCallback (billing and sign-in services: a plain stand-in), written for this project.
package com.huawei.hms.support.api.client;

public interface ResultCallback<R> {
    void onResult(R result);
}
