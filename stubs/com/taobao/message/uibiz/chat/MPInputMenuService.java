// Stand-in for the message SDK interface com.taobao.message.uibiz.chat.MPInputMenuService (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uibiz.chat;

import com.taobao.message.uibiz.chat.selfhelpmenu.model.MPInputMenu;
import com.taobao.message.uikit.callback.DataCallback;
import java.util.Map;

public interface MPInputMenuService {
    void requestSelfHelpMenu(String p0, Map<String,Object> p1, DataCallback<MPInputMenu> p2);
}
