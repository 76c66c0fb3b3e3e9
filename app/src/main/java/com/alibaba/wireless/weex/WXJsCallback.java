package com.alibaba.wireless.weex;

/**
 * What a page hosting a Weex instance answers to the page's script: data for a type, a callback
 * value for a type, and one-way events.
 */
public interface WXJsCallback {

    /** The data of that type as text, or empty for none. */
    String loadData(String type);

    /** The callback value of that type as text, or empty for none. */
    String getJsCallback(String type);

    /** An event from the script; nothing is answered. */
    void onJsEvent(String type);
}
