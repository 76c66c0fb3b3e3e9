// Stand-in for the message SDK class com.taobao.message.chat.component.messageflow.data.source.MessageVOModel (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.messageflow.data.source;

import com.taobao.message.chat.component.messageflow.base.OnListChangedEvent;

public class MessageVOModel {
    public static void notifyListChanged(OnListChangedEvent p0, Object p1) { }
}
