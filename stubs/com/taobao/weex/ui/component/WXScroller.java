// Stand-in for the Weex SDK class com.taobao.weex.ui.component.WXScroller: the scroller container, a Scrollable component. The engine itself is not here.
package com.taobao.weex.ui.component;

import android.view.ViewGroup;

public class WXScroller extends WXVContainer<ViewGroup> implements Scrollable {
    public WXScroller(com.taobao.weex.WXSDKInstance instance, WXVContainer parent, com.taobao.weex.ui.action.BasicComponentData data) { super(instance, parent, data); }
}
