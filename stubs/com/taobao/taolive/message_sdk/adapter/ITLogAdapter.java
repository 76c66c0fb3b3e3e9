// Stand-in for the interface com.taobao.taolive.message_sdk.adapter.ITLogAdapter of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// The app implements or calls it; no SDK is here to call it.
package com.taobao.taolive.message_sdk.adapter;

public interface ITLogAdapter {

    void logd(java.lang.String p0, java.lang.Object p1);

    void loge(java.lang.String p0, java.lang.Object p1);

    void logi(java.lang.String p0, java.lang.Object p1);

    void logv(java.lang.String p0, java.lang.Object p1);

    void logw(java.lang.String p0, java.lang.Object p1);
}
