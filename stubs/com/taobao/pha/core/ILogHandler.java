// Stand-in for the PHA (progressive hybrid app) container SDK interface com.taobao.pha.core.ILogHandler. The engine itself is not here.
package com.taobao.pha.core;

public interface ILogHandler {
    default void logd(String p0, String p1) { }
    default void loge(String p0, String p1) { }
    default void logi(String p0, String p1) { }
    default void logw(String p0, String p1) { }
}
