/*
 * A lazily created process-wide singleton that sends live tracking events to DLog.e, with spmC as
 * the first argument and arg as the second. Each event is marked with isErrorLog "true" or
 * "false". Active actions are always logged. Passive actions are logged only after register() and
 * before unregister().
 */
package com.alibaba.wireless.livecore;

import com.alibaba.wireless.dlog.DLog;

import java.util.HashMap;
import java.util.Map;

public class CyberLiveLogManager {
    private boolean hasRegistered;
    private String liveId = "";
    private String feedId = "";

    public static CyberLiveLogManager getInstance() {
        return CyberLiveLogManager.StaticSingletonHolder.instance;
    }

    private static class StaticSingletonHolder {
        private static final CyberLiveLogManager instance = new CyberLiveLogManager();
    }

    public void register() {
        hasRegistered = true;
    }

    public void unregister() {
        hasRegistered = false;
    }

    public void activeTrackAction(String arg, String spmC) {
        activeTrackAction(arg, spmC, new HashMap<>());
    }

    public void activeErrorTrackAction(String arg, String spmC) {
        Map<String, String> params = new HashMap<>();
        params.put("isErrorLog", "true");
        activeTrackAction(arg, spmC, params);
    }

    /**
     * The caller's map is changed in place: isErrorLog "false" is added when absent, so an
     * immutable map without that key throws UnsupportedOperationException.
     */
    public void activeTrackAction(String arg, String spmC, Map<String, String> args) {
        if (args.get("isErrorLog") == null) {
            // 默认标记为非错误日志
            args.put("isErrorLog", "false");
        }
        DLog.e(spmC, arg, args, null);
    }

    public void passiveTrackAction(String arg, String spmC) {
        passiveTrackAction(arg, spmC, new HashMap<>());
    }

    public void passiveErrorTrackAction(String arg, String spmC) {
        Map<String, String> params = new HashMap<>();
        params.put("isErrorLog", "true");
        passiveTrackAction(arg, spmC, params);
    }

    public void passiveTrackAction(String arg, String spmC, Map<String, String> args) {
        // Before register(), or after unregister(), passive events are dropped without any
        // logging.
        if (!hasRegistered) {
            return;
        }
        if (args.get("isErrorLog") == null) {
            // 默认标记为非错误日志
            args.put("isErrorLog", "false");
        }
        DLog.e(spmC, arg, args, null);
    }

}
