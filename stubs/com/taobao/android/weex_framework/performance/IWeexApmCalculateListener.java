// Stand-in for the Weex 2 (MUS) SDK interface com.taobao.android.weex_framework.performance.IWeexApmCalculateListener. The engine itself is not here.
package com.taobao.android.weex_framework.performance;

public interface IWeexApmCalculateListener {
    <T> T getWeexFirstScreenInfo();
}
