// Stand-in for the Huawei HMS class Iap (billing and sign-in services: a plain stand-in), written for this project.
package com.huawei.hms.iap;

import android.app.Activity;

import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds the purchase state the IapClient answers from. By default nothing is owned and every
 * purchase comes back cancelled (RESULT_CANCELLED). Tests change that with the static hooks.
 */
public final class Iap {
    /** Return code of a purchase result when no paid answer is set. */
    public static final int RESULT_CANCELLED = 60000;
    /** Status code of the failure when consuming a token that is not held. */
    public static final int UNKNOWN_PURCHASE_TOKEN = 60099;

    private static final List<String[]> OWNED = new ArrayList<>(); // {json, signature, token}
    private static String paidJson;
    private static String paidSignature;

    private Iap() {
    }

    public static IapClient getIapClient(Activity activity) {
        return new IapClient();
    }

    // ---- test hooks

    /**
     * The next parsePurchaseResultInfoFromIntent answers paid (return code 0) with this data.
     * The answer is used once: parsing it also makes it an owned purchase, so the caller can
     * consume it by its purchaseToken, and later results are cancelled again.
     */
    public static synchronized void setPaidAnswer(String inAppPurchaseDataJson, String signature) {
        paidJson = inAppPurchaseDataJson;
        paidSignature = signature;
    }

    /** Adds a purchase that obtainOwnedPurchases reports until it is consumed. */
    public static synchronized void addOwnedPurchase(String inAppPurchaseDataJson, String signature) {
        OWNED.add(new String[] {inAppPurchaseDataJson, signature, field(inAppPurchaseDataJson, "purchaseToken")});
    }

    /** No paid answer, nothing owned. */
    public static synchronized void reset() {
        OWNED.clear();
        paidJson = null;
        paidSignature = null;
    }

    // ---- used by IapClient

    static synchronized PurchaseResultInfo takePurchaseResult() {
        if (paidJson == null) {
            return new PurchaseResultInfo(RESULT_CANCELLED, null, null);
        }
        PurchaseResultInfo info = new PurchaseResultInfo(0, paidJson, paidSignature);
        addOwnedPurchase(paidJson, paidSignature);
        paidJson = null;
        paidSignature = null;
        return info;
    }

    static synchronized OwnedPurchasesResult ownedPurchases() {
        List<String> items = new ArrayList<>();
        List<String> data = new ArrayList<>();
        List<String> signatures = new ArrayList<>();
        for (String[] p : OWNED) {
            items.add(field(p[0], "productId"));
            data.add(p[0]);
            signatures.add(p[1]);
        }
        return new OwnedPurchasesResult(0, items, data, signatures);
    }

    static synchronized boolean removeOwned(String token) {
        for (Iterator<String[]> it = OWNED.iterator(); it.hasNext(); ) {
            String[] p = it.next();
            if (token != null && token.equals(p[2])) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    private static String field(String json, String name) {
        try {
            return new JSONObject(json).optString(name, null);
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }
}
