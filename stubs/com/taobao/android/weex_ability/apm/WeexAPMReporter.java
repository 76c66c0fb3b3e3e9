// Stand-in for the Weex ability SDK class com.taobao.android.weex_ability.apm.WeexAPMReporter. The engine itself is not here.
package com.taobao.android.weex_ability.apm;

public class WeexAPMReporter {
    private java.util.HashMap<String, String> firstScreenInfo = new java.util.HashMap<>();

    public java.util.HashMap<String, String> getFirstScreenInfo() { return firstScreenInfo; }

    public void setFirstScreenInfo(java.util.HashMap<String, String> info) { firstScreenInfo = info != null ? info : new java.util.HashMap<>(); }

    /** Per-type business data of the page (JSON objects by type). */
    private final java.util.HashMap<String, com.alibaba.fastjson.JSONObject> bizInfo = new java.util.HashMap<>();
    /** The time of each stage of the page, by stage name. */
    private final java.util.HashMap<String, Long> performanceInfo = new java.util.HashMap<>();
    /** Named properties of the page. */
    private final java.util.HashMap<String, String> propertyInfo = new java.util.HashMap<>();

    public java.util.HashMap<String, com.alibaba.fastjson.JSONObject> getBizInfo() { return bizInfo; }
    public java.util.HashMap<String, Long> getPerformanceInfo() { return performanceInfo; }
    public java.util.HashMap<String, String> getPropertyInfo() { return propertyInfo; }
}
