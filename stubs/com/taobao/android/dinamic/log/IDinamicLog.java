// Stand-in for the Dinamic (first-generation template) SDK interface IDinamicLog: only what the app calls.
package com.taobao.android.dinamic.log;

public interface IDinamicLog {
    void logd(String s, String s1);
    void loge(String s, String s1);
    void loge(String s, String s1, Throwable throwable);
    void logi(String s, String s1);
    void logv(String s, String s1);
    void logw(String s, String s1);
    void logw(String s, String s1, Throwable throwable);
}
