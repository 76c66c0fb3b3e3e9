// Stand-in for the message SDK class com.taobao.message.chat.component.messageflow.view.extend.goods.StringEscapeUtil (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.messageflow.view.extend.goods;

public class StringEscapeUtil {
    public static Object unescapeHtml(Object p0) { return null; }
}
