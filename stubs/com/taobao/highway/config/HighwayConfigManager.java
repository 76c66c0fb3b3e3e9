// Stand-in for the outside class HighwayConfigManager (com.taobao.highway.config, not served): the members that the app calls, with plain default answers.
package com.taobao.highway.config;

public class HighwayConfigManager {
    public HighwayConfigManager() {
    }

    private static HighwayConfigManager sharedInstance;

    public static HighwayConfigManager getInstance() {
        synchronized (HighwayConfigManager.class) {
            if (sharedInstance == null) {
                sharedInstance = new HighwayConfigManager();
            }
            return sharedInstance;
        }
    }

    public float getTimeGap(String a0) {
        return 0;
    }
}
