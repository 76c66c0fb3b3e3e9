// Stand-in for the message SDK class com.taobao.message.lab.comfrm.render.WidgetInterface (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.lab.comfrm.render;

import android.view.View;

public class WidgetInterface {
    public void dispose() { }
    public View getView() { return null; }
}
