// Stand-in for the Huawei HMS class OwnedPurchasesReq (billing and sign-in services: a plain stand-in), written for this project.
package com.huawei.hms.iap.entity;

/** Accepted by obtainOwnedPurchases; the stand-in returns every held purchase whatever is asked. */
public class OwnedPurchasesReq {

    public void setPriceType(int priceType) {
    }
}
