/*
 * Weex ROC UI component that, after the base rendering step, posts a render of the stored template
 * with no options. It later reaches the running page by firing global events: "refresh" with empty
 * options and "message" carrying a caller's map.
 */
package com.alibaba.wireless.roc.component;

import android.content.Context;

import com.alibaba.wireless.util.Handler_;

import java.util.HashMap;
import java.util.Map;

public class RxRocUIComponent extends BaseWeexRocUIComponent {
    public RxRocUIComponent(Context context) {
        super(context);
    }

    @Override
    protected void renderComponent() {
        super.renderComponent();
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                RxRocUIComponent.this.render(mWXTemplate, null);
            }
        });
    }

    @Override
    protected void refreshWeexData() {
        if (mWaEngine != null) {
            HashMap<String, Object> options = new HashMap<>();
            mWaEngine.fireGlobalEventCallback("refresh", options);
        }
    }

    public void onMessage(Map<String, Object> message) {
        // Null or empty messages are dropped, and so is every message sent before an engine
        // exists.
        if (message != null && message.size() > 0) {
            if (mWaEngine != null) {
                mWaEngine.fireGlobalEventCallback("message", message);
            }
        }
    }
}
