/*
 * Reports whether prefetch is enabled, from the boolean "value" of a Valve parameter group.
 * Callers share one instance, which registers the group and caches it on the first call that finds
 * no cached group.
 */
package com.alibaba.wireless.shop.ext;

import com.alibaba.wireless.valve.ParamGroup;
import com.alibaba.wireless.valve.Valve;

public class PrefetchEvoHelper {
    private static final PrefetchEvoHelper instance = new PrefetchEvoHelper();

    public static PrefetchEvoHelper getInstance() {
        return instance;
    }

    private ParamGroup mEnablePrefetchGroup;

    public boolean enablePrefetch() {
        // While the lookup keeps returning null, each call registers the group again and retries.
        if (mEnablePrefetchGroup == null) {
            Valve.put(new ParamGroup("AB_", "202504021529_332"));
            mEnablePrefetchGroup = (ParamGroup) Valve.get("AB_", "202504021529_332");
        }
        if (mEnablePrefetchGroup != null) {
            // A group without a "value" entry reads as false.
            return mEnablePrefetchGroup.getValueAsBoolean("value", false);
        } else {
            return false;
        }
    }
}
