// Stand-in for the Weex 2 SDK interface com.taobao.android.weex.config.IWeexComputeScreenAdapter. The engine itself is not here.
package com.taobao.android.weex.config;

public interface IWeexComputeScreenAdapter {
}
