/*
 * Provides one shared switch for blur: the first enableBlur call registers an A/B parameter group
 * with Valve and caches the group it fetches back, whose boolean "value" key then decides the
 * answer.
 */
package com.alibaba.wireless.detail_ng.utils;

import com.alibaba.wireless.valve.ParamGroup;
import com.alibaba.wireless.valve.Valve;

public class BlurEvoHelper {
    private static final BlurEvoHelper instance = new BlurEvoHelper();
    private ParamGroup mEnableBlurGroup;

    public static BlurEvoHelper getInstance() {
        return instance;
    }

    public boolean enableBlur() {
        // 如果未添加过则添加
        if (mEnableBlurGroup == null) {
            Valve.put(new ParamGroup("AB_", "202412241504_1361"));
            mEnableBlurGroup = (ParamGroup) Valve.get("AB_", "202412241504_1361");
        }
        // If Valve returned null, the group is registered again on the next call, and blur stays
        // off until then.
        if (mEnableBlurGroup != null) {
            return mEnableBlurGroup.getValueAsBoolean("value", false);
        }
        return false;
    }
}
