// Stand-in for the Huawei HMS class InAppPurchaseData (billing and sign-in services: a plain stand-in), written for this project.
package com.huawei.hms.iap.entity;

import org.json.JSONException;
import org.json.JSONObject;

/** Parsed purchase data JSON; missing text fields read as "", a missing purchaseState as -1. */
public class InAppPurchaseData {
    private final String productId;
    private final String purchaseToken;
    private final String developerPayload;
    private final int purchaseState;

    /** Throws JSONException when the text is not a JSON object. */
    public InAppPurchaseData(String json) throws JSONException {
        if (json == null) {
            throw new JSONException("purchase data is null");
        }
        JSONObject o = new JSONObject(json);
        productId = o.optString("productId");
        purchaseToken = o.optString("purchaseToken");
        developerPayload = o.optString("developerPayload");
        purchaseState = o.optInt("purchaseState", -1);
    }

    public String getProductId() {
        return productId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public int getPurchaseState() {
        return purchaseState;
    }
}
