// Stand-in for the message SDK interface com.taobao.message.chat.component.messageflow.view.extend.unitcenter.bridge.IPelriToWeexBridge (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.messageflow.view.extend.unitcenter.bridge;

import com.alibaba.fastjson.JSONObject;
import com.taobao.unit.center.model.WeexCallback;

public interface IPelriToWeexBridge {
    void onAppear(JSONObject params, JSONObject data, String messageID, WeexCallback callback);
    void onClick(JSONObject params, JSONObject data, String messageID, WeexCallback callback);
    void onCreate(JSONObject params, JSONObject data, String messageID, WeexCallback callback);
    void onDestroyed();
    void onDisAppear(JSONObject params, JSONObject data, String messageID, WeexCallback callback);
    void onEvent(JSONObject data);
    void onLongClick(JSONObject params, JSONObject data, String messageID, WeexCallback callback);
}
