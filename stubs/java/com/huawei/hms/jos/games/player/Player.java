// Stand-in for the Huawei HMS class Player (billing and sign-in services: a plain stand-in), written for this project.
package com.huawei.hms.jos.games.player;

public class Player {
    private final String playerId;
    private final String openId;
    private final String playerSign;
    private final String signTs;
    private final int level;

    public Player(String playerId, String openId, String playerSign, String signTs, int level) {
        this.playerId = playerId;
        this.openId = openId;
        this.playerSign = playerSign;
        this.signTs = signTs;
        this.level = level;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getOpenId() {
        return openId;
    }

    public String getPlayerSign() {
        return playerSign;
    }

    public String getSignTs() {
        return signTs;
    }

    public int getLevel() {
        return level;
    }

    @Override
    public String toString() {
        return "Player{playerId=" + playerId + ", openId=" + openId + ", level=" + level + "}";
    }
}
