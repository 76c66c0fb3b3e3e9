/*
 * Registers a ParamGroup for "AB_"/"2553" with Valve and reads it back. Its boolean "prefetch"
 * value, which defaults to false, is passed into an empty private prefetch method.
 */
package com.alibaba.wireless.valve.demo.param;

import com.alibaba.wireless.valve.ParamGroup;
import com.alibaba.wireless.valve.Valve;

public class Client {

    public void clientLogic() {
        Valve.put(new ParamGroup("AB_", "2553"));

        // The cast assumes that whatever Valve returns for this key pair is a ParamGroup; the null
        // check skips the read when nothing is returned.
        ParamGroup paramGroup = (ParamGroup)Valve.get("AB_", "2553");
        if (paramGroup != null) {
            boolean isPrefetch = paramGroup.getValueAsBoolean("prefetch", false);
            prefetch(isPrefetch);
        }
    }

    private void prefetch(boolean b) {

    }
}
