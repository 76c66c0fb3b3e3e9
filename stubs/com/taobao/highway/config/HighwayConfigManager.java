// Stand-in for the outside class HighwayConfigManager (com.taobao.highway.config, not served): the members that the app calls, with plain default answers.
package com.taobao.highway.config;

public class HighwayConfigManager {
    public HighwayConfigManager() {
    }

    public static HighwayConfigManager getInstance() {
        return new HighwayConfigManager();
    }

    public float getTimeGap(String a0) {
        return 0;
    }
}
