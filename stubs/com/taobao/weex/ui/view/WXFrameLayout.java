// Stand-in for the Weex SDK class com.taobao.weex.ui.view.WXFrameLayout: the frame layout that hosts a Weex container
// component's children. The engine itself is not here.
package com.taobao.weex.ui.view;

public class WXFrameLayout extends android.widget.FrameLayout {
    public WXFrameLayout(android.content.Context context) { super(context); }
}
