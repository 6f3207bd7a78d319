// Stand-in for the Huawei HMS class OwnedPurchasesResult (billing and sign-in services: a plain stand-in), written for this project.
package com.huawei.hms.iap.entity;

import java.util.List;

/** Parallel lists: entry i of each list belongs to the same purchase. */
public class OwnedPurchasesResult {
    private final int returnCode;
    private final List<String> itemList;
    private final List<String> inAppPurchaseDataList;
    private final List<String> inAppSignature;

    public OwnedPurchasesResult(int returnCode, List<String> itemList,
            List<String> inAppPurchaseDataList, List<String> inAppSignature) {
        this.returnCode = returnCode;
        this.itemList = itemList;
        this.inAppPurchaseDataList = inAppPurchaseDataList;
        this.inAppSignature = inAppSignature;
    }

    public int getReturnCode() {
        return returnCode;
    }

    /** The product ids. */
    public List<String> getItemList() {
        return itemList;
    }

    /** The purchase data JSON strings. */
    public List<String> getInAppPurchaseDataList() {
        return inAppPurchaseDataList;
    }

    /** The signatures of the purchase data. */
    public List<String> getInAppSignature() {
        return inAppSignature;
    }
}
