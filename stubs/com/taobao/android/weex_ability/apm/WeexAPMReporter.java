// Stand-in for the Weex ability SDK class com.taobao.android.weex_ability.apm.WeexAPMReporter. The engine itself is not here.
package com.taobao.android.weex_ability.apm;

public class WeexAPMReporter {
    private java.util.HashMap<String, String> firstScreenInfo = new java.util.HashMap<>();

    public java.util.HashMap<String, String> getFirstScreenInfo() { return firstScreenInfo; }

    public void setFirstScreenInfo(java.util.HashMap<String, String> info) { firstScreenInfo = info != null ? info : new java.util.HashMap<>(); }

    public <T> T getBizInfo() { return null; }
    public <T> T getPerformanceInfo() { return null; }
    public <T> T getPropertyInfo() { return null; }
}
