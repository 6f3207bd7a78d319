// Stand-in for the Huawei HMS class AntiAddictionCallback (billing and sign-in services: a plain stand-in), written for this project.
package com.huawei.hms.jos;

public interface AntiAddictionCallback {
    void onExit();
}
