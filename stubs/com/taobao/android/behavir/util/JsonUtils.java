// Stand-in for the BehaviR/BehaviX user-behaviour SDK class JsonUtils: only what the app calls.
package com.taobao.android.behavir.util;

public class JsonUtils {
    public static java.util.Set<String> getSchemeIdSetFromPlanItem(Object arg0) { return null; }
}
