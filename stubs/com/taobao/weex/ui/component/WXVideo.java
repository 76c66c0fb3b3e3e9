// Stand-in for the Weex SDK class com.taobao.weex.ui.component.WXVideo: the video component, hosted by a WXVideoView.Wrapper (android.widget.VideoView). The engine itself is not here.
package com.taobao.weex.ui.component;

import com.taobao.weex.ui.view.WXVideoView;

public class WXVideo extends WXComponent<android.widget.FrameLayout> {
    public WXVideo(com.taobao.weex.WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, com.taobao.weex.ui.action.BasicComponentData data) { super(instance, parent, instanceId, isLazy, data); }
    public WXVideo(com.taobao.weex.WXSDKInstance instance, WXVContainer parent, boolean isLazy, com.taobao.weex.ui.action.BasicComponentData data) { super(instance, parent, isLazy, data); }
    public WXVideo(com.taobao.weex.WXSDKInstance instance, WXVContainer parent, com.taobao.weex.ui.action.BasicComponentData data) { super(instance, parent, data); }
    public WXVideo(com.taobao.weex.WXSDKInstance instance, com.taobao.weex.dom.WXDomObject dom, WXVContainer parent, String instanceId, boolean isLazy) { super(instance, dom, parent, instanceId, isLazy); }
    public WXVideo(com.taobao.weex.WXSDKInstance instance, com.taobao.weex.dom.WXDomObject dom, WXVContainer parent, boolean isLazy) { super(instance, dom, parent, isLazy); }

    @Override
    protected android.widget.FrameLayout initComponentHostView(android.content.Context context) { return new WXVideoView.Wrapper(context); }
}
