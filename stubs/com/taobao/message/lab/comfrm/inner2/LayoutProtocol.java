// Stand-in for the message SDK class com.taobao.message.lab.comfrm.inner2.LayoutProtocol (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.lab.comfrm.inner2;

import com.taobao.message.lab.comfrm.core.Action;
import com.taobao.message.lab.comfrm.inner2.config.EventHandlerItem;
import java.util.Map;

public class LayoutProtocol {
    public static Action buildEventAction(EventHandlerItem p0, Object p1, Object p2, Object p3) { return null; }
    public static Action buildEventAction(EventHandlerItem p0, Object p1, Object p2, Map<String,Object> p3) { return null; }
}
