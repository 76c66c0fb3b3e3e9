// Stand-in for the Weex 2 SDK interface com.taobao.android.weex.config.IWeexInjectPerformance. The engine itself is not here.
package com.taobao.android.weex.config;

public interface IWeexInjectPerformance {
}
