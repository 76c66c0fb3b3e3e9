// Stand-in for the message SDK class com.taobao.message.message_open_api.bridge.aliweex.adapter.module.WXUserTrackModule
// (outside code, not in the tree): the bridge's user tracking. There is no tracking service here: each call is written
// to the log (MessageLog, android.util.Log) with its values, and the page parameters given are kept for the page.
package com.taobao.message.message_open_api.bridge.aliweex.adapter.module;

import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.message_open_api.bridge.weexbase.BridgeModule;

import java.util.Map;

public class WXUserTrackModule extends BridgeModule {

    private static final String TAG = "WXUserTrackModule";

    private String pageUtparam;
    private String nextPageUtparam;

    public void updatePageUtparam(String utparam) {
        this.pageUtparam = utparam;
        MessageLog.d(TAG, "page utparam", utparam);
    }

    public void updateNextPageUtparam(String utparam) {
        this.nextPageUtparam = utparam;
        MessageLog.d(TAG, "next page utparam", utparam);
    }

    public String getPageUtparam() {
        return pageUtparam;
    }

    public String getNextPageUtparam() {
        return nextPageUtparam;
    }

    public void pageAppear() {
        MessageLog.d(TAG, "page appear", mContext);
    }

    public void pageDisAppear() {
        MessageLog.d(TAG, "page disappear", mContext);
    }

    public void skipPage() {
        MessageLog.d(TAG, "skip page", mContext);
    }

    public void commitut(String type, int eventId, String pageName, String comName, String arg1, String arg2, String arg3,
                         Map<String, String> params) {
        MessageLog.d(TAG, "commit", type, eventId, pageName, comName, arg1, arg2, arg3, params);
    }

    public void customAdvance(String pageName, int eventId, String arg1, String arg2, String arg3, Map<String, String> params) {
        MessageLog.d(TAG, "custom", pageName, eventId, arg1, arg2, arg3, params);
    }
}
