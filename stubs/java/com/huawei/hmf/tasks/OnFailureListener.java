// Stand-in for the Huawei HMS class OnFailureListener (billing and sign-in services: a plain stand-in), written for this project.
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception exception);
}
