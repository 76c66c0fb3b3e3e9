// Stand-in for the message SDK class com.taobao.message.chat.notification.FullLinkPushContext (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.notification;

import java.util.HashMap;
import java.util.List;

public class FullLinkPushContext {
    public Object extInfo;
    public Object messages;
    public FullLinkPushContext() {
    }
    public FullLinkPushContext(Object p0, Object p1, Object p2) {
    }
    public FullLinkPushContext(HashMap<String,Object> p0, HashMap<String,Object> p1, List p2) {
    }
}
