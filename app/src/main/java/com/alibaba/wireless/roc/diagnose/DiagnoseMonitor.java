/*
 * Wraps a diagnose service looked up from ServiceManager so callers can open diagnostic paths,
 * record key/value properties on them, and finish them as success or failure. A caller gets a
 * DPath from getDPath, then calls startPhase, diagnose and either pathSuccess or pathFail on it.
 * Every recording method also writes each property to the app Log, and every method except
 * registerRecoverAction tolerates a null path, so logging still happens when no path could be
 * created. getErrorPro and getExceptionMsg turn a Throwable into a single "error" property that is
 * ready for pathFail.
 */
package com.alibaba.wireless.roc.diagnose;

import android.text.TextUtils;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.divine.DiagnoseService;
import com.alibaba.wireless.divine.action.RecoverAction;
import com.alibaba.wireless.divine.model.DModule;
import com.alibaba.wireless.divine.model.DPage;
import com.alibaba.wireless.divine.model.DPath;

import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

public class DiagnoseMonitor {
    public DiagnoseMonitor() {
    }

    /**
     * Shared instance, created on the first call to instance() and returned on every later call.
     */
    private static DiagnoseMonitor monitorInstance;

    public static DiagnoseMonitor instance() {
        if (monitorInstance == null) {
            monitorInstance = new DiagnoseMonitor();
        }
        return monitorInstance;
    }

    /**
     * Looks the service up on each call and passes the action straight to it.
     */
    public void registerRecoverAction(RecoverAction recoverAction) {
        DiagnoseService diagnoseService = ServiceManager.get(DiagnoseService.class);
        diagnoseService.registerRecoverAction(recoverAction);
    }

    /**
     * Resolves service, then the module named moduleName, then the page; a missing service or
     * module makes it return null, which getDPath passes on to its caller.
     */
    private DPage getMonitorPage(String pageName, String moduleName) {
        DiagnoseService diagnoseService = ServiceManager.get(DiagnoseService.class);
        if (diagnoseService == null) {
            return null;
        }
        DModule module = diagnoseService.createModule(moduleName);
        if (module == null) {
            return null;
        }
        return module.createPage(pageName);
    }

    public DPath getDPath(String pageName, String path) {
        return getDPath(null, pageName, path);
    }

    /**
     * The third argument is used as the module name and pageName selects the page. For example,
     * getDPath("p", "home", "mod") creates module "mod", page "home", then createPath("p"). A null
     * or empty path_name falls back to the no-argument createPath.
     */
    public DPath getDPath(String path_name, String pageName, String path) {
        DPage page = getMonitorPage(pageName, path);
        if (page == null) {
            return null;
        }
        return TextUtils.isEmpty(path_name) ? page.createPath() : page.createPath(path_name);
    }

    /**
     * Each property goes to path.d and is also logged at debug level under the tag phase as
     * "key->value" before the phase starts. Properties cannot hold null keys or values, so the
     * toString calls always have an object.
     */
    public void startPhase(DPath path, String phase, Properties values) {
        if (values != null) {
            Iterator<Map.Entry<Object, Object>> iterator = values.entrySet().iterator();
            while (iterator != null && iterator.hasNext()) {
                Map.Entry<?, ?> entry = iterator.next();
                if (path != null) {
                    path.d(entry.getKey().toString(), entry.getValue().toString());
                }
                d(phase, entry.getKey().toString() + "->" + entry.getValue().toString());
            }
        }
        if (path != null) {
            path.startPhase(phase);
        }
    }

    /**
     * Records properties exactly as startPhase does, but it neither starts a phase nor finishes
     * the path.
     */
    public void diagnose(DPath path, String phase, Properties values) {
        if (values != null) {
            Iterator<Map.Entry<Object, Object>> iterator = values.entrySet().iterator();
            while (iterator != null && iterator.hasNext()) {
                Map.Entry<?, ?> entry = iterator.next();
                if (path != null) {
                    path.d(entry.getKey().toString(), entry.getValue().toString());
                }
                d(phase, entry.getKey().toString() + "->" + entry.getValue().toString());
            }
        }
    }

    public void pathSuccess(DPath path) {
        if (path != null) {
            path.finish(true);
        }
    }

    /**
     * Logs at error level with key and value joined with no separator, so key "error" with value
     * "boom" logs "errorboom". The path is then finished with false.
     */
    public void pathFail(DPath path, String phase, Properties values) {
        if (values != null) {
            Iterator<Map.Entry<Object, Object>> iterator = values.entrySet().iterator();
            while (iterator != null && iterator.hasNext()) {
                Map.Entry<?, ?> entry = iterator.next();
                if (path != null) {
                    path.d(entry.getKey().toString(), entry.getValue().toString());
                }
                e(phase, entry.getKey().toString() + entry.getValue().toString());
            }
        }
        if (path != null) {
            path.finish(false);
        }
    }

    /**
     * Builds the input pathFail expects: either an empty Properties or one holding a single
     * "error" entry with the formatted trace.
     */
    public static Properties getErrorPro(String page, Throwable throwable) {
        String value = getExceptionMsg(page, throwable);
        Properties pro = new Properties();
        // Properties rejects null values
        if (value != null) {
            pro.put("error", value);
        }
        return pro;
    }


    /**
     * Static wrappers that send messages to the app Log, using page as the tag.
     */
    public static void d(String page, String msg) {
        Log.d(page, msg);
    }

    public static void e(String page, String msg) {
        Log.e(page, msg);
    }


    /**
     * Returns null when the throwable is null, so getErrorPro then yields an empty Properties.
     * Layout: tab, page, tab, class name, two spaces, message, CRLF, then one "\tat  frame" CRLF
     * line per stack element.
     */
    private static String getExceptionMsg(String page, Throwable throwable) {
        if (throwable == null) {
            return null;
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            String msg = throwable.getMessage();
            String classname = throwable.getClass().getName();
            stringBuilder.append("\t");
            stringBuilder.append(page);
            stringBuilder.append("\t");
            stringBuilder.append(classname);
            stringBuilder.append("  ");
            // A throwable without a message is written as the text "null" by StringBuilder.
            stringBuilder.append(msg);
            stringBuilder.append("\r\n");
            StackTraceElement[] elements = throwable.getStackTrace();

            // Each frame is written through StackTraceElement.toString, one per line.
            for (int i = 0; i < elements.length; ++i) {
                stringBuilder.append("\tat  ");
                stringBuilder.append(elements[i]);
                stringBuilder.append("\r\n");
            }
            return stringBuilder.toString();
        }
    }


}
