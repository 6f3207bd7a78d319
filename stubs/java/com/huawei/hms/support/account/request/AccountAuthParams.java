// Stand-in for the Huawei HMS class AccountAuthParams (billing and sign-in services: a plain stand-in), written for this project.
package com.huawei.hms.support.account.request;

/** Sign-in options; the stand-in accepts them but answers the same whatever they ask for. */
public class AccountAuthParams {
    public static final AccountAuthParams DEFAULT_AUTH_REQUEST_PARAM_GAME = new AccountAuthParams();

    AccountAuthParams() {
    }
}
