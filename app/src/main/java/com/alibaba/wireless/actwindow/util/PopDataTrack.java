/*
 * Logs pop-window outcomes through DLog. Both methods call DLog.e with the page, the pop name and
 * this module's name, and differ only in the isErrorLog value in the attached map. Each method
 * first checks InstrumentAPI.support for its own id; when that passes, it hands its arguments to
 * $surgeonFlag and returns without logging.
 */
package com.alibaba.wireless.actwindow.util;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.dlog.DLog;

import java.util.HashMap;
import java.util.Map;

public class PopDataTrack {
    private static transient ISurgeon $surgeonFlag;
    private static final String module = "com.alibaba.wireless.actwindow";

    public static void successTrackAction(String popName, String page) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{popName, page});
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        // Success entries go through the same DLog.e call as errors, so only this flag tells them
        // apart.
        map.put("isErrorLog", "false");
        DLog.e(page, popName, map, null, module);
    }

    public static void errorTrackAction(String popName, String page) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{popName, page});
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("isErrorLog", "true");
        DLog.e(page, popName, map, null, module);
    }
}
