// Stand-in for the message SDK interface com.taobao.message.uibiz.chat.chatbg.MPChatBackgroundService (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uibiz.chat.chatbg;

import com.taobao.message.uibiz.chat.chatbg.model.MPChatBackground;
import com.taobao.message.uikit.callback.DataCallback;
import java.util.Map;

public interface MPChatBackgroundService {
    void requestChatBackground(String p0, Map<String, Object> p1, DataCallback<MPChatBackground> p2);
}
