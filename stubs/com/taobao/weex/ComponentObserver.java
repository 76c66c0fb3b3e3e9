// Stand-in for the Weex SDK class com.taobao.weex.ComponentObserver. The engine itself is not here.
package com.taobao.weex;

public class ComponentObserver {
    public void onViewCreated(com.taobao.weex.ui.component.WXComponent p0, android.view.View p1) { }
    public void onCreate(com.taobao.weex.ui.component.WXComponent p0) { }
    public void onPreDestory(com.taobao.weex.ui.component.WXComponent p0) { }
}
