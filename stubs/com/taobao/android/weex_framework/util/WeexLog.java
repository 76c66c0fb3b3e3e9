// Stand-in for the Weex 2 (MUS) SDK class com.taobao.android.weex_framework.util.WeexLog. The engine itself is not here.
// Starts a RiverLogger entry of a Weex instance: the module, the event (with the trace id when given) and the instance id;
// the caller adds to it and ends it with done().
package com.taobao.android.weex_framework.util;

import com.taobao.android.riverlogger.RVLBuilder;
import com.taobao.android.riverlogger.RVLLevel;
import com.taobao.android.riverlogger.RVLLog;

public class WeexLog {
    public static RVLBuilder e(int instanceId, String module, String event) {
        return log(RVLLevel.Error, instanceId, module, event, null);
    }

    public static RVLBuilder e(int instanceId, String module, String event, String traceId) {
        return log(RVLLevel.Error, instanceId, module, event, traceId);
    }

    public static RVLBuilder i(int instanceId, String module, String event, String traceId) {
        return log(RVLLevel.Info, instanceId, module, event, traceId);
    }

    public static RVLBuilder log(RVLLevel level, int instanceId, String module, String event, String traceId) {
        RVLBuilder builder = RVLLog.build(level, module);
        builder = traceId == null ? builder.event(event) : builder.event(event, traceId);
        return builder.append("instanceId", instanceId);
    }
}
