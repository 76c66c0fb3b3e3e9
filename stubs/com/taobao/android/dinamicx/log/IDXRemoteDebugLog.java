// Stand-in for the DinamicX template-rendering SDK interface IDXRemoteDebugLog: only what the app calls.
package com.taobao.android.dinamicx.log;

public interface IDXRemoteDebugLog {
    void logd(String tag, String content);
    void logd(String module, String tag, String content);
    void logd(String tag, String[] content);
    void loge(String tag, String content);
    void loge(String module, String tag, String content);
    void loge(String tag, String content, Throwable throwable);
    void loge(String tag, String[] content);
    void logi(String tag, String content);
    void logi(String module, String tag, String content);
    void logi(String tag, String[] content);
    void logv(String tag, String content);
    void logv(String module, String tag, String content);
    void logv(String tag, String[] content);
    void logw(String tag, String content);
    void logw(String module, String tag, String content);
    void logw(String tag, String content, Throwable throwable);
    void logw(String tag, String[] content);
}
