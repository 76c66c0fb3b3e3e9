// Stand-in for the AliWeex adapter SDK class com.alibaba.aliweex.plugin.SpmMonitor: traces a link click against the
// root component of its page. The tracking service is not here, so a trace is not sent anywhere.
package com.alibaba.aliweex.plugin;

import com.taobao.weex.ui.component.WXComponent;

public class SpmMonitor {
    private final WXComponent<?> rootComponent;

    public SpmMonitor() {
        this(null);
    }

    public SpmMonitor(WXComponent<?> rootComponent) {
        this.rootComponent = rootComponent;
    }

    public void doTrace(WXComponent<?> component) {
        if (component == null || rootComponent == null) {
            return;
        }
        // No tracking service to send the click to.
    }
}
