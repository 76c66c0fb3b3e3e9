/*
 * Embedded component that sets its source through the parent class and then schedules a check 1500
 * ms later. If the instance field is still null at that point, it creates the embedded instance
 * itself.
 */
package com.alibaba.wireless.weex.ui.component;

import com.alibaba.wireless.util.Handler_;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

public class AliWXEmbed extends WXEmbedEx {

    public AliWXEmbed(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, String instanceId, boolean isLazy) {
        super(instance, dom, parent, instanceId, isLazy);
    }

    public AliWXEmbed(WXSDKInstance instance, WXDomObject node, WXVContainer parent, boolean lazy) {
        super(instance, node, parent, lazy);
    }

    @Override
    @WXComponentProp(name = "src")
    public void setSrc(String src) {
        super.setSrc(src);
        Handler_.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The check runs after the delay, so an instance that already exists by then is
                // kept rather than replaced.
                if(instance == null){
                    instance = createInstance();
                }
            }
        },1500);
    }
}
