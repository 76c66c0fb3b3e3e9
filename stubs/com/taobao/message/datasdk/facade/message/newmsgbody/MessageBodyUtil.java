// Stand-in for the message SDK class com.taobao.message.datasdk.facade.message.newmsgbody.MessageBodyUtil (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.message.newmsgbody;

import java.util.Map;

public class MessageBodyUtil {
    public static boolean hasGoodsInfo(Object p0) { return false; }
    public static boolean hasGoodsInfo(Map<String,Object> p0) { return false; }
}
