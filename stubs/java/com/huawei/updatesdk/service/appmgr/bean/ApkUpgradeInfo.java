// Stand-in for the Huawei HMS class ApkUpgradeInfo (billing and sign-in services: a plain stand-in), written for this project.
package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

/** Update details; the stand-in never reports an update, so this carries nothing. */
public class ApkUpgradeInfo implements Serializable {
    private static final long serialVersionUID = 1L;
}
