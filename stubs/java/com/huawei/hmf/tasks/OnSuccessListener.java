// Stand-in for the Huawei HMS class OnSuccessListener (billing and sign-in services: a plain stand-in), written for this project.
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
