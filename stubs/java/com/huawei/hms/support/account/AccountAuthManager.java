// Stand-in for the Huawei HMS class AccountAuthManager (billing and sign-in services: a plain stand-in), written for this project.
package com.huawei.hms.support.account;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.game.PlayerCertificationInfo;

/**
 * Holds the account state that sign-in, JOS init, the player, player extra info and the
 * certification query answer from. Tests set it with the static setters below; reset()
 * restores the defaults:
 * not signed in (sign-in fails with 2002), no player and no extra info (both fail with 2002),
 * JOS init succeeds, certification is status 0 with hasAdault -1 (not verified).
 */
public final class AccountAuthManager {
    /** The failure code used while nobody is signed in. */
    public static final int NOT_SIGNED_IN = 2002;

    private static AuthAccount account;
    private static int signInFailure;
    private static Player player;
    private static int playerFailure;
    private static PlayerExtraInfo extraInfo;
    private static int extraInfoFailure;
    private static int initFailure;
    private static PlayerCertificationInfo certification;

    static {
        reset();
    }

    private AccountAuthManager() {
    }

    // ---- calls made by the project code

    public static AccountAuthService getService(Activity activity, AccountAuthParams params) {
        return new AccountAuthService(activity);
    }

    /** Ignores the intent and answers from the sign-in state, like silentSignIn. */
    public static Task<AuthAccount> parseAuthResultFromIntent(Intent intent) {
        return signInResult();
    }

    // ---- test hooks

    /** Signed in: silent sign-in and the sign-in intent's result succeed with this account. */
    public static synchronized void setSignedIn(String openId, String idToken) {
        account = new AuthAccount(openId, idToken);
    }

    /** Not signed in: silent sign-in and the sign-in intent's result fail with this code. */
    public static synchronized void setSignInFailure(int statusCode) {
        account = null;
        signInFailure = statusCode;
    }

    /** getGamePlayer succeeds with this player. */
    public static synchronized void setPlayer(Player p) {
        player = p;
    }

    /** getGamePlayer fails with this code. */
    public static synchronized void setPlayerFailure(int statusCode) {
        player = null;
        playerFailure = statusCode;
    }

    /** getPlayerExtraInfo succeeds with this info. */
    public static synchronized void setPlayerExtraInfo(PlayerExtraInfo info) {
        extraInfo = info;
    }

    /** getPlayerExtraInfo fails with this code. */
    public static synchronized void setPlayerExtraInfoFailure(int statusCode) {
        extraInfo = null;
        extraInfoFailure = statusCode;
    }

    /** JosAppsClient.init fails with this code; 0 means it succeeds. */
    public static synchronized void setInitFailure(int statusCode) {
        initFailure = statusCode;
    }

    /** The certification query answers hasAdault (-1, 0 or 1) with a status of this code. */
    public static synchronized void setCertification(int hasAdault, int statusCode) {
        certification = new PlayerCertificationInfo(new Status(statusCode), hasAdault);
    }

    public static synchronized void reset() {
        account = null;
        signInFailure = NOT_SIGNED_IN;
        player = null;
        playerFailure = NOT_SIGNED_IN;
        extraInfo = null;
        extraInfoFailure = NOT_SIGNED_IN;
        initFailure = 0;
        setCertification(-1, 0);
    }

    // ---- answers read by the other stand-ins

    public static synchronized Task<AuthAccount> signInResult() {
        return account != null ? Task.forResult(account) : failure(signInFailure);
    }

    public static synchronized Task<Player> gamePlayerResult() {
        return player != null ? Task.forResult(player) : failure(playerFailure);
    }

    public static synchronized Task<PlayerExtraInfo> playerExtraInfoResult() {
        return extraInfo != null ? Task.forResult(extraInfo) : failure(extraInfoFailure);
    }

    public static synchronized Task<Void> initResult() {
        return initFailure == 0 ? Task.forResult(null) : failure(initFailure);
    }

    public static synchronized PlayerCertificationInfo certificationInfo() {
        return certification;
    }

    private static <T> Task<T> failure(int statusCode) {
        return Task.forException(new ApiException(new Status(statusCode)));
    }
}
