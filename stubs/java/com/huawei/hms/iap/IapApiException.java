// Stand-in for the Huawei HMS class IapApiException (billing and sign-in services: a plain stand-in), written for this project.
package com.huawei.hms.iap;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;

/** A failed IAP call; getStatus() and getStatusCode() come from ApiException. */
public class IapApiException extends ApiException {
    private static final long serialVersionUID = 1L;


    public IapApiException(Status status) {
        super(status);
    }
}
