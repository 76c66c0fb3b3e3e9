// Stand-in for the BehaviR/BehaviX user-behaviour SDK class UppUtils: only what the app calls.
package com.taobao.android.behavir.util;

public class UppUtils {
    public static com.alibaba.fastjson.JSONObject buildAlgParams(String arg0, String arg1, String arg2) { return null; }
    public static void dispatchRegisterEvent(String arg0, String arg1, String arg2, String arg3, String arg4, com.alibaba.fastjson.JSONObject arg5) { }
    public static String getConfigId(com.taobao.android.behavir.solution.ContextImpl arg0) { return null; }
    public static long getCurrentMicroSeconds() { return 0; }
    public static String[] getFeatureArray(Object arg0) { return null; }
    /** Whether the solution state has every feature that the biz names (a biz naming none has them all). */
    public static boolean checkFeatures(com.taobao.android.behavir.solution.UppSolutionState solutionState, com.taobao.android.ucp.entity.plan.UcpBiz biz) {
        String[] features = biz.getFeatureList();
        if (features == null) return true;
        for (String name : features) {
            if (solutionState.getFeatureWithName(name) == null) return false;
        }
        return true;
    }
    public static String getPlanAndBizInfoFromSchemeMap(com.alibaba.fastjson.JSONObject arg0, boolean arg1) { return null; }
    public static Object getTrack(com.taobao.android.behavir.solution.ContextImpl arg0) { return null; }
    public static String getUcpCacheDir() { return null; }
    public static java.util.List getUppResourceSchemesForBiz(String arg0, com.taobao.android.behavir.solution.UppSolutionState arg1) { return null; }
    public static com.alibaba.fastjson.JSONObject getValueFromContext(Object arg0, String arg1) { return null; }
    public static Object getValueFromContext(com.taobao.android.behavir.solution.ContextImpl arg0, String arg1, Class<Long> arg2, Long arg3) { return null; }
    public static Boolean isAutoRemove(com.taobao.android.behavir.context.BHRContext arg0) { return null; }
    public static boolean isTradeUnit(com.taobao.android.behavir.config.BHRTaskConfigBase arg0) { return false; }
    public static int[] parseExprRanger(String arg0) { return null; }
    public static void putKeyValueToContext(com.taobao.android.behavir.solution.ContextImpl arg0, String arg1, Object arg2) { }
    public static boolean useWua(com.taobao.android.behavir.solution.ContextImpl arg0) { return false; }
}
