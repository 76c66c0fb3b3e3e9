/*
 * Thin static wrapper over the DiagnoseMonitor singleton for the v6 search module. Diagnostic
 * paths are built under PAGE_ACTIVITY and MODULE_SEARCH_V6, and callers pass the returned DPath
 * into the phase, diagnose and outcome methods, each of which forwards its arguments unchanged.
 * registCollectDiagnose adds a collector whose report carries a value supplied by the caller.
 */
package com.alibaba.wireless.search.v6search.util;

import com.alibaba.wireless.common.util.diagnose.base.DiagnoseMonitor;
import com.alibaba.wireless.divine.action.CollectDiagnoseInfoAction;
import com.alibaba.wireless.divine.model.DPath;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;
import java.util.Properties;

public class SearchDiagnose {

    static {
        ReportUtil.addClassCallTime(66211235);
    }

    /**
     * Module, path, page and phase names are plain non-final strings, and the methods read
     * whatever value they hold at call time.
     */
    public static String MODULE_SEARCH_V6 = "module_search_v6";

    public static String PATH_ACTIVITY = "path_activity";
    public static String PAGE_ACTIVITY = "page_activity";
    public static String PHASE_ONCREATE = "phase_oncreate";

    public static String PATH_AD = "path_ad";

    public static String PATH_NEWINTENT = "path_newintent";
    public static String PHASE_NEWINTENT = "phase_newintent";

    /**
     * Each call registers a new anonymous action that captures param. When collection runs, the
     * type argument is ignored: the map from DiagnoseMonitor.collectDiagnoseInfo() gets a "param"
     * entry, replacing any value already under that key, and is returned.
     */
    public static void registCollectDiagnose(final String param) {
        DiagnoseMonitor.instance().registerCollectDiagnoseInfoAction(new CollectDiagnoseInfoAction() {
            @Override
            public String getModuleName() {
                return MODULE_SEARCH_V6;
            }

            @Override
            public Map collectDiagnoseInfo(String type) {
                Map paramMap = DiagnoseMonitor.collectDiagnoseInfo();
                paramMap.put("param",param);
                return paramMap;
            }

            @Override
            public String getActionName() {
                return "DIAGNOSE";
            }
        });
    }

    /**
     * Only the path name varies; page and module are always PAGE_ACTIVITY and MODULE_SEARCH_V6.
     */
    public static DPath buildOfferPath(String path) {
        return DiagnoseMonitor.instance().getDPath(path, PAGE_ACTIVITY, MODULE_SEARCH_V6);
    }

    public static void startDiagnosePhase(DPath path , String phaseName) {
        DiagnoseMonitor.instance().startPhase(path,phaseName);
    }

    public static void startDiagnosePhase(DPath path , String phaseName, Properties param) {
        DiagnoseMonitor.instance().startPhase(path,phaseName,param);
    }

    public static void pathSuccess(DPath path) {
        DiagnoseMonitor.instance().pathSuccess(path);
    }

    public static void pathFail(DPath path, String msg ,  Properties param) {
        DiagnoseMonitor.instance().pathFail(path,msg,param);
    }

    /**
     * Unlike the other wrappers, this calls a static DiagnoseMonitor method rather than going
     * through the instance.
     */
    public static void cancelPath(DPath path) {
        DiagnoseMonitor.cancelPath(path);
    }

    public static void diagnose(DPath path, String phaseName,  Properties param) {
        DiagnoseMonitor.instance().diagnose(path,phaseName,param);
    }
}
