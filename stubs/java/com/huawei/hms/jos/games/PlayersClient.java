// Stand-in for the Huawei HMS class PlayersClient (billing and sign-in services: a plain stand-in), written for this project.
package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.hms.support.account.AccountAuthManager;

/** Answers from the player state set on AccountAuthManager. */
public class PlayersClient {

    public Task<Player> getGamePlayer(boolean isRequirePlayerId) {
        return AccountAuthManager.gamePlayerResult();
    }

    public Task<PlayerExtraInfo> getPlayerExtraInfo(String transactionId) {
        return AccountAuthManager.playerExtraInfoResult();
    }
}
