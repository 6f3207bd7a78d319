// Stand-in for the Huawei HMS class PurchaseIntentReq (billing and sign-in services: a plain stand-in), written for this project.
package com.huawei.hms.iap.entity;

/** Accepted by createPurchaseIntent; the stand-in answers the same whatever is asked. */
public class PurchaseIntentReq {

    public void setProductId(String productId) {
    }

    public void setPriceType(int priceType) {
    }

    public void setDeveloperPayload(String developerPayload) {
    }
}
