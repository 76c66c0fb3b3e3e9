// Stand-in for the message SDK interface com.taobao.message.chat.component.messageflow.convert.IAdvMessageConvert (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.messageflow.convert;

public interface IAdvMessageConvert {
    void onConvertBodyAfter(Object p0, Object p1, Object p2);
    void onConvertBodyBefore(Object p0, Object p1, Object p2);
}
