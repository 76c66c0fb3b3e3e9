// Stand-in for the Weex ability SDK class com.taobao.android.weex_ability.apm.WeexAPMReporter. The engine itself is not here.
package com.taobao.android.weex_ability.apm;

public class WeexAPMReporter {
    public <T> T getBizInfo() { return null; }
    public <T> T getPerformanceInfo() { return null; }
    public <T> T getPropertyInfo() { return null; }
}
