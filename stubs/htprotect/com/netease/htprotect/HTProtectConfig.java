/*
 * Plain stand-in for the outside anti-cheat engine, which can't be had: its init config, holding
 * only the game key and channel the project sets.
 */
package com.netease.htprotect;

public class HTProtectConfig {
    private String gameKey;
    private String channel;

    public void setGameKey(String gameKey) {
        this.gameKey = gameKey;
    }

    public String getGameKey() {
        return gameKey;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }
}
