// Stand-in for the PHA (progressive hybrid app) container SDK interface com.taobao.pha.core.ILogHandler. The engine itself is not here.
package com.taobao.pha.core;

public interface ILogHandler {
    void logd(String p0, String p1);
    void loge(String p0, String p1);
    void logi(String p0, String p1);
    void logw(String p0, String p1);
}
