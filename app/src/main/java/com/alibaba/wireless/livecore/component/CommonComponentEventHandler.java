/*
 * Event handler for the "handleShow" action: shows or hides the host view according to a Boolean
 * in the event context.
 */
package com.alibaba.wireless.livecore.component;

import android.view.View;

import com.alibaba.mibezo.plugin.anno.Action;
import com.alibaba.wireless.event.core.EventContext;
import com.alibaba.wireless.event.handler.IEventHandler;

public class CommonComponentEventHandler implements IEventHandler {
    private View mHost;

    public CommonComponentEventHandler() {
    }

    public CommonComponentEventHandler(View rootView) {
        mHost = rootView;
    }

    @Action(action = "handleShow")
    private void handleShow(EventContext eventContext) {
        // A null context, a non-Boolean parameter or a missing host leaves visibility unchanged.
        if (null != eventContext && null != eventContext.param && eventContext.param instanceof Boolean) {
            if (null != mHost) {
                mHost.setVisibility((boolean) eventContext.param ? View.VISIBLE : View.GONE);
            }
        }
    }
}
