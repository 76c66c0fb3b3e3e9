// Stand-in for the message SDK interface com.taobao.message.chat.component.messageflow.dp.IMessageResPreLoadCallBack (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.messageflow.dp;

import java.util.List;

public interface IMessageResPreLoadCallBack {
    void onMessageResLoadComplete(Object p0);
    void onMessageResLoadComplete(List p0);
}
