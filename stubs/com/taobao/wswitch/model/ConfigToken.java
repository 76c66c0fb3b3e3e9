// Stand-in for the config-center SDK model ConfigToken (com.taobao.wswitch.model, not in the tree): the sync token, how long it holds (ms) and when it was got.
package com.taobao.wswitch.model;

public class ConfigToken {

    public String token;

    public long cacheTime;

    public long lastUpdateTime;

    public ConfigToken() {
    }

    public ConfigToken(String token, long cacheTime) {
        this.token = token;
        this.cacheTime = cacheTime;
        this.lastUpdateTime = System.currentTimeMillis();
    }

    @Override
    public String toString() {
        return "ConfigToken{token=" + token + ", cacheTime=" + cacheTime + ", lastUpdateTime=" + lastUpdateTime + "}";
    }
}
