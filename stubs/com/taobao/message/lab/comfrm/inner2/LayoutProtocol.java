// Stand-in for the message SDK class com.taobao.message.lab.comfrm.inner2.LayoutProtocol (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.lab.comfrm.inner2;

import com.taobao.message.lab.comfrm.core.Action;
import com.taobao.message.lab.comfrm.inner2.config.EventHandlerItem;
import java.util.Map;

public class LayoutProtocol {
    /**
     * Prepares a layout for building; the layout engine is not here, so nothing is prepared.
     */
    public static void processLayout(Object layoutInfo) { }

    /**
     * The view tree the layout engine builds from a layout and its data; the engine is not here, so
     * there is none (null), and callers render nothing.
     */
    public static Object buildViewObject(Object layoutInfo, Object data, Object context, boolean isAsync) { return null; }

    public static Action buildEventAction(EventHandlerItem p0, Object p1, Object p2, Object p3) { return null; }
    public static Action buildEventAction(EventHandlerItem p0, Object p1, Object p2, Map<String,Object> p3) { return null; }
}
