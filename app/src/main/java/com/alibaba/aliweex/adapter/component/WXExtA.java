/*
 * Anchor component that, once its host view is set up, adds a click listener running an SpmMonitor
 * trace of this anchor against the instance's root component, then finishes the parent's host view
 * setup.
 */
package com.alibaba.aliweex.adapter.component;

import com.alibaba.aliweex.plugin.SpmMonitor;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXA;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.view.WXFrameLayout;

public class WXExtA extends WXA {

    public WXExtA(WXSDKInstance instance, WXDomObject dom,
                  WXVContainer parent) {
        super(instance, dom, parent);

    }

    @Override
    protected void onHostViewInitialized(WXFrameLayout host) {
        addClickListener(new OnClickListener() {
            @Override
            public void onHostViewClick() {
                // A new monitor is built on every click from the current root component.
                new SpmMonitor(getInstance().getRootComponent()).doTrace(WXExtA.this);
            }
        });

        super.onHostViewInitialized(host);
    }
}
