// Stand-in for the Windmill mini-app SDK interface com.taobao.windmill.service.IWMLLogService. The engine itself is not here.
package com.taobao.windmill.service;

public interface IWMLLogService {
    default void logd(String p0, String p1) { }
    default void loge(String p0, String p1) { }
    default void logi(String p0, String p1) { }
    default void logw(String p0, String p1) { }
}
