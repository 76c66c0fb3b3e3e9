// Stand-in for the TNode layout-manager SDK interface ILog: only what the app calls.
package com.taobao.tao.flexbox.layoutmanager.adapter.interfaces;

public interface ILog {
    void logd(String tag, String tips);
    void loge(String tag, String tips);
    void logi(String tag, String tips);
    void logv(String tag, String tips);
    void logw(String tag, String tips);
}
