// Stand-in for the Huawei HMS class HuaweiGame (billing and sign-in services: a plain stand-in), written for this project.
package com.huawei.hms.support.api.game;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.api.client.PendingResult;

public final class HuaweiGame {
    public static final HuaweiApiClient.Api GAME_API = new HuaweiApiClient.Api("HuaweiGame.API");

    private HuaweiGame() {
    }

    public static final class HuaweiGameApi {
        private HuaweiGameApi() {
        }

        /** Answers with the certification set through AccountAuthManager.setCertification. */
        public static PendingResult<PlayerCertificationInfo> getPlayerCertificationInfo(HuaweiApiClient client) {
            // Ignores client; HMS itself queries its game service.
            return new PendingResult<>(AccountAuthManager.certificationInfo());
        }
    }
}
