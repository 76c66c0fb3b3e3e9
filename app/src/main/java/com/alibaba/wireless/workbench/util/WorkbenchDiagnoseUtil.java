/*
 * Wires the workbench page into the diagnose monitor by registering an info collector and by
 * opening diagnose paths for page fragments, all under the WORKBENCH_V1 module name. A caller gets
 * a path with getDPath, starts named phases on it with startPathDiagnosePhase, and reports it done
 * with endPathDiagnosePhase.
 */
package com.alibaba.wireless.workbench.util;

import com.alibaba.wireless.common.util.diagnose.base.DiagnoseMonitor;
import com.alibaba.wireless.divine.action.CollectDiagnoseInfoAction;
import com.alibaba.wireless.divine.model.DPath;

import java.util.Map;

public class WorkbenchDiagnoseUtil {
    /**
     * Of these three names, only WORKBENCH_V1 is used in this class; they are not final, so
     * assigning one changes it for every caller.
     */
    public static String WORKBENCH_V1 = "workbench_v1";
    public static String WORKBENCH_FRAGMENT = "workbench_fragment";
    public static String WORKBENCH_FRAGMENT_SET_FRAGMENT = "workbench_fragment_set_fragment";
    /**
     * 注册Diagnose
     * @param diagnoseInfo
     */
    public static void registCollectDiagnose(final String diagnoseInfo){
        // Each call registers a new anonymous action, and that action captures diagnoseInfo at
        // registration time.
        DiagnoseMonitor.instance().registerCollectDiagnoseInfoAction(new CollectDiagnoseInfoAction() {
            @Override
            public String getModuleName() {
                return WORKBENCH_V1;
            }

            @Override
            public Map collectDiagnoseInfo(String s) {
                Map diagnoseMap = DiagnoseMonitor.collectDiagnoseInfo();
                diagnoseMap.put("param",diagnoseInfo);
                return diagnoseMap;
            }

            @Override
            public String getActionName() {
                return "DIAGNOSE";
            }
        });

    }

    public static DPath getDPath(String pathName){
        return DiagnoseMonitor.instance().getDPath(pathName,"page_fragment",WORKBENCH_V1);
    }

    /**
     * Returns the same path it was given, so a call can be chained straight after getDPath.
     */
    public static DPath startPathDiagnosePhase(String phaseName,DPath dPath){
        DiagnoseMonitor.instance().startPhase(dPath,phaseName);
        return dPath;
    }

    /**
     * Ends the path by reporting it to the monitor as a success; there is no failure counterpart
     * here.
     */
    public static void endPathDiagnosePhase(DPath dPath){
        DiagnoseMonitor.instance().pathSuccess(dPath);
    }
}
