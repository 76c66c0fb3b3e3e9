/*
 * Thin static wrapper over the Diagnose service that creates diagnostic paths under one module and
 * records key/value properties and phase changes on them. Each property is mirrored to MsgMonitor.
 * A path comes from getDPath, which walks service → module → page → path; callers then record with
 * diagnose or finishPhase and close the path with finishPhaseSuccess or finishPhaseError. Every
 * recording helper accepts a null path and still logs to MsgMonitor, so monitoring falls back to
 * logging when the service is absent. reloginPath is shared static state replaced by
 * resetReloginPath.
 */
package com.alibaba.wireless.wangwang.ui2.monitor;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.divine.DiagnoseService;
import com.alibaba.wireless.divine.model.DModule;
import com.alibaba.wireless.divine.model.DPage;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.msg.monitor.MsgMonitor;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Diagnose监控
 */
public class WWMonitor {

    /**
     * Module name under which every monitor page is created.
     */
    public static final String MODULE = "module_wangwang";

    //登录流程
    public static final String PATH_WW_LOGIN = "path_login";
    public static final String WW_LOGIN_START = "ww_login_start";
    public static final String WW_LOGIN_APPLYTOKEN = "ww_login_applytoken";
    public static final String WW_LOGIN_FINISH = "ww_login_finish";
    public static final String WW_LOGIN_FAILED = "ww_login_failed";
    public static final String WW_RELOGIN_START = "ww_relogin_start";

    /**
     * Current relogin path; it is replaced on each reset, and the previous one is cancelled.
     */
    public static DPath reloginPath = null;
    public static final Object lock = new Object();

    static {
        ReportUtil.addClassCallTime(-1084010053);
    }

    /**
     * 创建一个重新登录流程DPath
     */
    public static DPath resetReloginPath() {
        // Cancels the earlier path before the reference is overwritten, so an unfinished relogin
        // path is not left open.
        if(reloginPath != null) {
            reloginPath.cancel();
        }

        // May be null when the Diagnose service or module is unavailable; callers can pass that
        // null to the helpers below.
        reloginPath = getDPath(PATH_WW_LOGIN);
        return reloginPath;
    }

    private static DPage getMonitorPage(String pageName) {
        DiagnoseService service = ServiceManager.get(DiagnoseService.class);
        // Returns null at the first missing step, and getDPath passes that null on.
        if(service == null) {
            return null;
        }

        DModule module = service.createModule(MODULE);
        if(module == null) {
            return null;
        }

        return module.createPage(pageName);
    }

    /**
     * clone 一条子DPath
     */
    public static DPath getSubDPath(DPath dPath) {
        // A null path gives a null clone.
        if(dPath == null) {
            return null;
        }

        return dPath.clonePath();
    }

    /**
     * 通过page名称获取一个DPath
     */
    public static DPath getDPath(String pageName) {
        DPage page = getMonitorPage(pageName);
        if(page == null) {
            return null;
        }

        return page.createPath();
    }

    /**
     * 结束一个阶段并且开启下一个
     */
    public static void finishPhase(DPath dPath, String nextPhase, HashMap<String, String> property) {
        // Each entry is written to the path and logged to MsgMonitor under the next phase name,
        // even when dPath is null. For example, {"code":"200"} logs "code->200".
        if(property != null) {
            Iterator iter = property.entrySet().iterator();
            while(iter.hasNext()) {
                Map.Entry<String, String> entry = (Map.Entry<String, String>) iter.next();

                if (dPath != null) {
                    dPath.d(entry.getKey(), entry.getValue());
                }

                MsgMonitor.d(nextPhase, entry.getKey() + "->" + entry.getValue());

            }
        }

        // The properties are recorded before the new phase is started.
        if(dPath != null) {
            dPath.startPhase(nextPhase);
        }
    }

    /**
     * 登记诊断信息
     */
    public static void diagnose(DPath dPath, String node, HashMap<String, String> property) {
        // Same recording as finishPhase, but without starting a phase.
        if(property != null) {
            Iterator iter = property.entrySet().iterator();
            while(iter.hasNext()) {
                Map.Entry<String, String> entry = (Map.Entry<String, String>) iter.next();

                if (dPath != null) {
                    dPath.d(entry.getKey(), entry.getValue());
                }

                MsgMonitor.d(node, entry.getKey() + "->" + entry.getValue());

            }
        }
    }

    /**
     * 成功结束
     */
    public static void finishPhaseSuccess(DPath dPath) {

        if(dPath != null) {
            dPath.finish(true);
        }
    }

    /**
     * 失败结束
     */
    public static void finishPhaseError(DPath dPath, String phase, HashMap<String, String> property) {
        // Logs at error level under the given phase, then closes the path as failed.
        if(property != null) {
            Iterator iter = property.entrySet().iterator();
            while(iter.hasNext()) {
                Map.Entry<String, String> entry = (Map.Entry<String, String>) iter.next();

                if (dPath != null) {
                    dPath.d(entry.getKey(), entry.getValue());
                }

                MsgMonitor.e(phase, entry.getKey() + "->" + entry.getValue());

            }
        }

        if(dPath != null) {
            dPath.finish(false);
        }
    }

    /**
     * 获取异常信息的监控信息
     */
    public static HashMap<String, String> getErrorPro(String TAG, Throwable e) {
        // If e is null, the map holds "error" mapped to null, since HashMap accepts null values.
        String errorDiagnose = getExceptionMsg(TAG, e);

        HashMap<String, String> diagnose = new HashMap<>();
        diagnose.put("error", errorDiagnose);

        return diagnose;
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * 获取异常信息的监控信息
     */
    private static String getExceptionMsg(String TAG, Throwable e) {
        if(e == null) {
            return null;
        }

        // The header is tab, TAG, tab, class name, two spaces, message and CRLF; a null message
        // appends "null". Then one "\tat  frame" line per stack element.
        StringBuilder builder = new StringBuilder();
        String msg = e.getMessage();
        String className = e.getClass().getName();

        builder.append("\t");
        builder.append(TAG);
        builder.append("\t");
        builder.append(className);
        builder.append("  ");
        builder.append(msg);
        builder.append("\r\n");

        StackTraceElement[] stackTraceElements = e.getStackTrace();
        for(int i = 0;i < stackTraceElements.length;i ++) {
            builder.append("\tat  ");
            builder.append(stackTraceElements[i]);
            builder.append("\r\n");
        }

        return builder.toString();
    }

}
