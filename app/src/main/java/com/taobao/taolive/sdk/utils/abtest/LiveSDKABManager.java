/*
 * Decides once per instance whether this session falls in the upgrade experiment. The constructor
 * puts both group objects into Valve, looks up the group under the shared component and module
 * names, and copies that group's upgraded flag. After that, hitUpgrade only returns the cached
 * value.
 */
package com.taobao.taolive.sdk.utils.abtest;

import com.alibaba.wireless.valve.Valve;

public class LiveSDKABManager {
    private boolean upgraded = false;

    private static class Singleton {
        public static final LiveSDKABManager INSTANCE = new LiveSDKABManager();
    }

    private static LiveSDKABManager instance;
    public static LiveSDKABManager getInstance() {
        // Lazy creation with no locking, so the Valve lookup runs on the first call to
        // getInstance.
        if (null == instance) {
            instance = new LiveSDKABManager();
        }

        return instance;
    }

    private LiveSDKABManager() {
        Valve.put(new E1Group());
        Valve.put(new E2Group());

        ISessionAB isab = null;
        try {
            // Any exception from the lookup or the cast leaves isab null, so hitUpgrade then
            // returns false.
            isab = (ISessionAB) Valve.get(LiveSDKABConstant.COMPONENT_NAME, LiveSDKABConstant.MODULE_NAME);
        } catch (Exception e) {
            // ignored: treated as not hit
        }

        if (null != isab) {
            upgraded = isab.upgraded;
        }
    }

    public boolean hitUpgrade() {
        return upgraded;
    }
}
