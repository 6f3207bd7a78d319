// Stand-in for the Huawei HMS class IapClient (billing and sign-in services: a plain stand-in), written for this project.
package com.huawei.hms.iap;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

/** Answers from the purchase state held by Iap. */
public class IapClient {

    IapClient() {
    }

    /** Always ready: return code 0. */
    public Task<IsEnvReadyResult> isEnvReady() {
        return Task.forResult(new IsEnvReadyResult(0));
    }

    /** Always succeeds with status 0 and a resolution that starts ResolutionActivity. */
    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        return Task.forResult(new PurchaseIntentResult(new Status(0, "success", true)));
    }

    /** Ignores the intent; see Iap.setPaidAnswer. */
    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent intent) {
        return Iap.takePurchaseResult();
    }

    /** Succeeds with every purchase Iap holds, return code 0. */
    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        return Task.forResult(Iap.ownedPurchases());
    }

    /** Removes the held purchase with the request's token, or fails when none is held. */
    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        if (Iap.removeOwned(req.getPurchaseToken())) {
            return Task.forResult(new ConsumeOwnedPurchaseResult(0));
        }
        return Task.forException(new IapApiException(
                new Status(Iap.UNKNOWN_PURCHASE_TOKEN, "no purchase with this token")));
    }
}
