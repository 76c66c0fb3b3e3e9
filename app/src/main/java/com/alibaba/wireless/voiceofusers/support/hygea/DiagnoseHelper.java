/*
 * Reads diagnostic data kept by the diagnose subsystem. Two lookups hand a key to the
 * DiagnoseStore singleton. getCollectionActionDiagnoseInfo pulls the map of module name to named
 * collect actions out of the DiagnoseService implementation by reflection, and
 * getCollectDiagnoseInfoByModule takes such a map and runs the collectors of one module on demand.
 */
package com.alibaba.wireless.voiceofusers.support.hygea;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.divine.DiagnoseService;
import com.alibaba.wireless.divine.action.CollectDiagnoseInfoAction;
import com.alibaba.wireless.divine.support.DiagnoseServiceSupport;
import com.alibaba.wireless.divine.support.store.DiagnoseStore;
import com.alibaba.wireless.voiceofusers.monitor.impl.DiagnoseMonitor;
import com.alibaba.wireless.voiceofusers.support.utils.FDLogger;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DiagnoseHelper {

    public static Map getDiagnoseInfo(String sessionKey) {
        return DiagnoseStore.instance().getDiagnoseInfo(sessionKey);
    }

    public static Map getMemoryDiagnoseInfo(String key) {
        return DiagnoseStore.instance().getMemoryDiagnoseInfo(key);
    }


    /**
     * 根据获取到的 采集信息的Action 手动采集 并且获取采集信息
     */
    public static Map getCollectDiagnoseInfoByModule(String moduleName, Map<String, Map<String, CollectDiagnoseInfoAction>> actionMap) {

        // A null or empty map, an unknown module or a module without actions all yield null rather
        // than an empty map.
        if (null == actionMap || actionMap.size() == 0) {
            return null;
        }

        Map collectInfoMap = new HashMap();
        Set<String> iterator = actionMap.keySet();
        for (String keyModule : iterator) {
            Map<String, CollectDiagnoseInfoAction> actionTempMap = actionMap.get(keyModule);
            // Only the first key equal to moduleName is used; the loop stops right after it.
            if (!keyModule.equals(moduleName)) {
                continue;
            }
            Set<String> iteratorAction = actionTempMap.keySet();
            for (String keyAction : iteratorAction) {
                // Results are keyed by each action's getActionName, not by the inner map key, so
                // two actions with the same name keep only the later result; every collector is
                // called with an empty string.
                CollectDiagnoseInfoAction action = actionTempMap.get(keyAction);
                //key值为action名称
                collectInfoMap.put(action.getActionName(), action.collectDiagnoseInfo(""));
            }

            //获取到目标模块的最新采集信息，立即退出
            break;
        }

        if (collectInfoMap.size() == 0) {
            return null;

        } else {
            return collectInfoMap;
        }

    }


    /***
     * 反射获取 采集信息集合
     */
    public static Map<String, Map<String, CollectDiagnoseInfoAction>> getCollectionActionDiagnoseInfo() {

        // Only DiagnoseServiceSupport has the field read below; any other implementation, or none,
        // returns null.
        DiagnoseService diagnoseService = (DiagnoseService) ServiceManager.get(DiagnoseService.class);
        if (diagnoseService instanceof DiagnoseServiceSupport) {

            DiagnoseServiceSupport diagnosService = (DiagnoseServiceSupport) diagnoseService;

            // Reads the private field collectDiagnoseInfoActionMap by name, so if
            // DiagnoseServiceSupport lacks it this logs under DiagnoseMonitor and returns null;
            // the returned map is the service's own object, not a copy.
            try {

                //拿到声明字段的类
                Class<?> serviceClass = DiagnoseServiceSupport.class;
                //拿到监控字段
                Field actionFiled = serviceClass.getDeclaredField("collectDiagnoseInfoActionMap");
                //设置可访问
                actionFiled.setAccessible(true);

                //读取字段值
                return (Map<String, Map<String, CollectDiagnoseInfoAction>>) actionFiled.get(diagnosService);

            } catch (Throwable e) {
                FDLogger.printExc(DiagnoseMonitor.class, e);
                return null;
            }

        }


        return null;

    }
}
