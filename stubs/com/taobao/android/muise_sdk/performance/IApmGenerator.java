// Stand-in for the Weex 2 (MUS, muise) SDK interface com.taobao.android.muise_sdk.performance.IApmGenerator. The engine itself is not here.
package com.taobao.android.muise_sdk.performance;

public interface IApmGenerator {
    com.taobao.android.muise_sdk.performance.IWMApmMonitorAdapter generateApmInstance(String p0);
}
