// Stand-in for the outside class UppUtils (com.taobao.android.almelor.util, not served): the Almelor (UPP) solution SDK: the members that the app calls, with plain default answers.
package com.taobao.android.almelor.util;

public class UppUtils {
    public UppUtils() {
    }

    public static String[] getFeatureArray(Object a0) {
        return null;
    }

    /** Whether the solution state has every feature that the biz names (a biz naming none has them all). */
    public static boolean checkFeatures(com.taobao.android.almelor.solution.UppSolutionState solutionState, com.taobao.android.ucp.entity.plan.UcpBiz biz) {
        String[] features = biz.getFeatureList();
        if (features == null) {
            return true;
        }
        for (String name : features) {
            if (solutionState.getFeatureWithName(name) == null) {
                return false;
            }
        }
        return true;
    }

    /** A summary of the plans of a scheme-id map for the trace: each scheme id with its plan's text. */
    public static com.alibaba.fastjson.JSONObject getPlanAndBizInfoFromSchemeMap(Object schemeMap, boolean a1) {
        com.alibaba.fastjson.JSONObject info = new com.alibaba.fastjson.JSONObject();
        if (schemeMap instanceof java.util.Map) {
            for (java.util.Map.Entry<?, ?> e : ((java.util.Map<?, ?>) schemeMap).entrySet()) {
                info.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
            }
        }
        return info;
    }

    /** The directory (ending with a separator) where UCP caches its plans: "ucp" under the app's files dir. */
    public static String getUcpCacheDir() {
        java.io.File base = null;
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app instanceof android.content.Context) {
                base = ((android.content.Context) app).getFilesDir();
            }
        } catch (Throwable ignored) {
        }
        if (base == null) {
            base = new java.io.File(System.getProperty("java.io.tmpdir"));
        }
        java.io.File dir = new java.io.File(base, "ucp");
        dir.mkdirs();
        return dir.getAbsolutePath() + java.io.File.separator;
    }

    public static int[] parseExprRanger(String a0) {
        return null;
    }
}
