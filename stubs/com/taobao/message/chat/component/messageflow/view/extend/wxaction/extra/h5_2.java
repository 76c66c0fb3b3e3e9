// Stand-in for the message SDK class com.taobao.message.chat.component.messageflow.view.extend.wxaction.extra.h5_2 (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.messageflow.view.extend.wxaction.extra;

public class h5_2 {
}
