/*
 * Wraps the shared DiagnoseMonitor so search code can record diagnostic paths under the module
 * name held in MODULE_SEARCH_V6. buildOfferPath gets a DPath for that module and the page named by
 * PAGE_ACTIVITY. The other methods pass that DPath to the monitor to start phases, record a
 * diagnosis, or end the path as a success, failure or cancellation. registCollectDiagnose adds a
 * collector that reports the monitor's general diagnose info plus a string supplied by the caller.
 */
package com.alibaba.wireless.v5.v6search.util;

import com.alibaba.wireless.common.util.diagnose.base.DiagnoseMonitor;
import com.alibaba.wireless.divine.action.CollectDiagnoseInfoAction;
import com.alibaba.wireless.divine.model.DPath;

import java.util.Map;
import java.util.Properties;

public class SearchDiagnose {

    public static String MODULE_SEARCH_V6 = "module_search_v6";
    public static String PATH_ACTIVITY = "path_activity";
    public static String PAGE_ACTIVITY = "page_activity";
    public static String PHASE_ONCREATE = "phase_oncreate";
    public static String PATH_AD = "path_ad";
    public static String PATH_NEWINTENT = "path_newintent";
    public static String PHASE_NEWINTENT = "phase_newintent";

    /**
     * The diagnoseInfo string is captured when the action is registered, so later reports carry
     * that value rather than any newer one.
     */
    public static void registCollectDiagnose(final String diagnoseInfo) {
        DiagnoseMonitor.instance()
                .registerCollectDiagnoseInfoAction(new CollectDiagnoseInfoAction() {

                    @Override
                    public String getModuleName() {
                        return MODULE_SEARCH_V6;
                    }

                    @Override
                    public String getActionName() {
                        return "DIAGNOSE";
                    }

                    @Override
                    public Map collectDiagnoseInfo(String param) {
                        // The incoming param argument is not used; the captured diagnoseInfo is
                        // added under the "param" key of the map the monitor collects.
                        Map map = DiagnoseMonitor.collectDiagnoseInfo();
                        map.put("param", diagnoseInfo);
                        return map;
                    }
                });
    }

    public static DPath buildOfferPath(String pathName) {
        return DiagnoseMonitor.instance().getDPath(pathName, PAGE_ACTIVITY, MODULE_SEARCH_V6);
    }

    public static void startDiagnosePhase(DPath path, String phaseName) {
        DiagnoseMonitor.instance().startPhase(path, phaseName);
    }

    public static void startDiagnosePhase(DPath path, String phaseName, Properties p) {
        DiagnoseMonitor.instance().startPhase(path, phaseName, p);
    }

    public static void pathSuccess(DPath path) {
        DiagnoseMonitor.instance().pathSuccess(path);
    }

    public static void pathFail(DPath path, String errorCode, Properties p) {
        DiagnoseMonitor.instance().pathFail(path, errorCode, p);
    }

    public static void cancelPath(DPath path) {
        // Unlike the other calls, this uses a static DiagnoseMonitor method rather than
        // instance().
        DiagnoseMonitor.cancelPath(path);
    }

    public static void diagnose(DPath path, String phaseName, Properties p) {
        DiagnoseMonitor.instance().diagnose(path, phaseName, p);
    }
}
