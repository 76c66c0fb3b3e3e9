// Stand-in for the security client SDK (com.alibaba.security) class OrangeConfigManager: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.wukong.build;

public class OrangeConfigManager {

    public static com.alibaba.security.wukong.build.OrangeConfigManager getInstance() {
        return null;
    }

    public boolean isEngineOpen() {
        return false;
    }
}
