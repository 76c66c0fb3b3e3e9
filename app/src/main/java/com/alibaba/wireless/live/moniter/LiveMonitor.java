/*
 * Wraps the diagnose service so live-room code can record its stages and log them. getDPath builds
 * a path under a page of the "Live" module, and getSubDPath clones an existing path. diagnose,
 * finishPhase and finishPhaseError write key/value pairs onto that path and log each pair under
 * the phase name. finishPhaseSuccess or finishPhaseError then ends the path with true or false,
 * and getErrorPro builds the map a failure passes in. Each method that takes a path accepts null
 * and then only logs, so a missing service turns the diagnosis into plain logging.
 */
package com.alibaba.wireless.live.moniter;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.divine.DiagnoseService;
import com.alibaba.wireless.divine.model.DModule;
import com.alibaba.wireless.divine.model.DPage;
import com.alibaba.wireless.divine.model.DPath;

import java.util.HashMap;
import java.util.Map;

public class LiveMonitor {
    public static final String MODULE = "Live";

    public static final String LIVE_ENGINE_START = "live_engine_live_start";
    public static final String LIVE_ENGINE_LIVE_END = "live_engine_live_end";
    public static final String LIVE_ENGINE_LIVE_SUCCESS = "live_engine_live_success";
    public static final String LIVE_ENGINE_LIVE_FAIL = "live_engine_live_fail";
    public static final String LIVE_ENGINE_LIVE_SHOW = "live_engine_live_show";
    public static final String LIVE_INIT_START = "live_init_start";
    public static final String LIVE_INIT_END = "live_init_end";
    public static final String LIVE_VIDEO = "live_video";
    public static final String LIVE_ENGINE_MSG_SUCCESS = "live_engine_msg_success";
    public static final String LIVE_ENGINE_MSG_FAIL = "live_engine_msg_fail";
    /**
     * Returns null when no DiagnoseService is registered or it yields no module. Each call asks
     * the service to create the "Live" module again, so whether it hands back the same module is
     * up to the service.
     */
    private static DPage getMonitorPage(String pageName) {
        DiagnoseService diagnoseService = ServiceManager.get(DiagnoseService.class);
        if(diagnoseService == null) {
            return null;
        }
        DModule dModule = diagnoseService.createModule(MODULE);
        if(dModule == null) {
            return null;
        }
        return dModule.createPage(pageName);
    }
    /**
     * A null parent gives null. Otherwise the result is the parent's clonePath(), so a sub-flow
     * records on its own path instead of the parent's.
     */
    public static DPath getSubDPath(DPath parentDPath) {
        if(parentDPath == null) {
            return null;
        }
        DPath DPath =  parentDPath.clonePath();
        return DPath;
    }
    /**
     * Null when no page can be made; callers may pass that null straight to the other methods,
     * which skip a null path.
     */
    public static DPath getDPath(String pageName) {
        DPage dPage = getMonitorPage(pageName);
        if(dPage == null) {
            return null;
        }
        return dPage.createPath();
    }

    /**
     * Each pair goes onto the path and into the debug log as "key->value" tagged with phaseName,
     * and then startPhase(phaseName) runs on the path. A null pro only starts the phase, and a
     * null dPath only logs.
     */
    public static void finishPhase(DPath dPath,String phaseName,HashMap<String,String> pro) {
        if(pro != null) {
            for (Map.Entry<String, String> entry : pro.entrySet()) {
                if (dPath != null) {
                    dPath.d(entry.getKey(),entry.getValue());
                }
                d(phaseName, entry.getKey()  + "->" + entry.getValue());
            }
        }
        if(dPath != null) {
            dPath.startPhase(phaseName);
        }
    }
    /**
     * Same recording loop as finishPhase, but the path's phases are left untouched.
     */
    public static void diagnose(DPath dPath,String phaseName,HashMap<String,String> pro) {
        if(pro != null) {
            for (Map.Entry<String, String> entry : pro.entrySet()) {
                if (dPath != null) {
                    dPath.d(entry.getKey(),entry.getValue());
                }
                d(phaseName, entry.getKey()  + "->" + entry.getValue());
            }
        }
    }
    public static void finishPhaseSuccess(DPath dPath) {
        if(dPath != null) {
            dPath.finish(true);
        }
    }

    /**
     * Logs at error level instead of debug, then closes the path with finish(false). With a map
     * from getErrorPro the single logged line is "error->" followed by the formatted stack trace.
     */
    public static void finishPhaseError(DPath dPath,String phaseName,HashMap<String,String> pro) {
        if(pro != null) {
            for (Map.Entry<String, String> entry : pro.entrySet()) {
                if (dPath != null) {
                    dPath.d(entry.getKey(),entry.getValue());
                }
                e(phaseName, entry.getKey()  + "->" + entry.getValue());
            }
        }
        if(dPath != null) {
            dPath.finish(false);
        }
    }

    /**
     * The "error" entry is null when the throwable is null.
     */
    public static HashMap<String,String> getErrorPro(String phaseName,Throwable e) {
        String errorInfo = getExceptionMsg(phaseName,e);
        // A new map on each call, so callers can add their own entries before passing it to
        // finishPhaseError.
        HashMap<String,String> pro = new HashMap<>();
        pro.put("error",errorInfo);
        return pro;
    }

    public static void d(String tag,String message) {
        Log.d(tag,message);
    }
    public static void e(String tag,String message) {
        Log.e(tag,message);
    }
    /**
     * Result layout: "\t<phase>\t<class>  <message>\r\n", then one "\tat  <frame>\r\n" line per
     * stack frame. A null message is written as empty. Null when e is null.
     */
    private static String getExceptionMsg(String phaseName,Throwable e) {
        if(e == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        String message = e.getMessage();
        if(message == null || message.length() == 0){
            message = "";
        }
        String eName = e.getClass().getName();
        // Example: an IllegalStateException with message "x" in phase "init" starts as
        // "\tinit\tjava.lang.IllegalStateException  x\r\n".
        sb.append("\t").append(phaseName).append("\t");
        sb.append(eName).append("  ").append(message).append("\r\n");
        StackTraceElement[] stackTrace = e.getStackTrace();
        for ( int i=0; i<stackTrace.length; i++ ) {
            sb.append("\tat  ").append(stackTrace[i])
                    .append("\r\n");
        }
        return sb.toString();
    }
}
