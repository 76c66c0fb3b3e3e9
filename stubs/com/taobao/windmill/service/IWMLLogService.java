// Stand-in for the Windmill mini-app SDK interface com.taobao.windmill.service.IWMLLogService. The engine itself is not here.
package com.taobao.windmill.service;

public interface IWMLLogService {
    void logd(String p0, String p1);
    void loge(String p0, String p1);
    void logi(String p0, String p1);
    void logw(String p0, String p1);
}
