// Stand-in for the Weex 2 (MUS) SDK interface com.taobao.android.weex_framework.performance.IApmGenerator. The engine itself is not here.
package com.taobao.android.weex_framework.performance;

public interface IApmGenerator {
    com.taobao.android.weex_framework.performance.IWMApmMonitorAdapter generateApmInstance(String p0);
}
