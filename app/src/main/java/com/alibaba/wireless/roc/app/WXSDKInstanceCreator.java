/*
 * Builds an AliWXSDKInstance whose error and component-creation hooks first run the base
 * behaviour, then report to an optional AliWXAppMonitor. A counter kept per instance tracks how
 * many components have been created. That count decides whether each new component reports
 * solneTec(1) or solneTec(0).
 */
package com.alibaba.wireless.roc.app;

import android.app.Activity;

import com.alibaba.wireless.weex.adpter.AliWXSDKInstance;
import com.alibaba.wireless.weex.utils.AliWXAppMonitor;
import com.taobao.weex.ui.component.WXComponent;

public class WXSDKInstanceCreator {


    public static AliWXSDKInstance create(final Activity context, final AliWXAppMonitor appMonitor) {
        return new AliWXSDKInstance(context) {
            // The count belongs to each created instance, starts at zero, and is never reset.
            int componentCount = 0;
            @Override
            public void onRenderError(String code, String msg) {
                // The base handler runs before the monitor is notified; a null monitor simply
                // skips reporting.
                super.onRenderError(code, msg);
                if (appMonitor != null) {
                    appMonitor.renderError();
                }

            }

            @Override
            public void onJSException(String instanceId, String function, String exception) {
                super.onJSException(instanceId, function, exception);
                if (appMonitor != null) {
                    appMonitor.jsError();
                }
            }

            @Override
            public void onComponentCreate(WXComponent cmp, long cost) {
                super.onComponentCreate(cmp, cost);
                // The count is incremented before the comparison, so the 20th component sees 20
                // and still falls in the first group.
                componentCount++;
                if (appMonitor != null) {
                    // The first 20 components report solneTec(1); from the 21st component on,
                    // each reports solneTec(0).
                    if (componentCount > 20) {
                        appMonitor.solneTec(0);
                    } else {
                        appMonitor.solneTec(1);
                    }
                }
            }
        };
    }
}
