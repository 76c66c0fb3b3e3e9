package com.alibaba.wireless.weex.ui.component.video;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

/**
 * The Weex video component registered as "videoplus" and handed out by TBLiveWeexService for the
 * "video" type. The engine makes it with the constructor below; no Java code calls anything else
 * on it.
 */
public class TBLiveWeexVideoComponent extends WXComponent {

    public TBLiveWeexVideoComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }
}
