// Stand-in for the message SDK interface com.taobao.message.lab.comfrm.render.WidgetCreator (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.lab.comfrm.render;

public interface WidgetCreator<T> {
    T createWidgetInstance(ViewService p0, String p1);
}
