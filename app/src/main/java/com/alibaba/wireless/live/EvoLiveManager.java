package com.alibaba.wireless.live;

import com.alibaba.wireless.valve.ParamGroup;
import com.alibaba.wireless.valve.Valve;

public class EvoLiveManager {
    public static boolean hitUnifiedContainer() {
        // Stores the AB param group, then reads it back by the same prefix and key.
        Valve.put(new ParamGroup("AB_", "202303171029_2433"));
        ParamGroup paramGroup = (ParamGroup) Valve.get("AB_", "202303171029_2433");
        if (paramGroup != null) {
            paramGroup.getValueAsBoolean("value", false);
        }
        // always enabled; the AB value is read but not applied
        return true;
    }
}
