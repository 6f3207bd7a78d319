// Stand-in for the Huawei HMS class PendingResult (billing and sign-in services: a plain stand-in), written for this project.
package com.huawei.hms.support.api.client;

import android.os.Handler;
import android.os.Looper;

/** A result that is already known; setResultCallback posts it to the main looper. */
public class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(final ResultCallback<R> callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onResult(result));
        }
    }
}
