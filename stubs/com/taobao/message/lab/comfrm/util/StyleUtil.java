// Stand-in for the message SDK class com.taobao.message.lab.comfrm.util.StyleUtil (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.lab.comfrm.util;

public class StyleUtil {
    /**
     * Applies a layout's style to its rendered view; the renderer is not here, so nothing is
     * applied.
     */
    public static void processStyle(android.view.View view, java.util.Map<String, Object> style) { }
}
