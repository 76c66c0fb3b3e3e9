/*
 * Handles the "click" event type that NDEventManager resolves. onTrigger puts a click listener on
 * the component's real view, and that listener logs the event model as JSON each time the view is
 * clicked.
 */
package com.alibaba.wireless.dynamic.event;

import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.dynamic.protocol.EventModel;
import com.alibaba.wireless.dynamic.ui.component.WXComponent;

public class ClickEventHandler implements EventHandler {

    @Override
    public void onTrigger(WXComponent component, final EventModel eventDO) {
        View host = component.getRealView();
        // With no real view yet, nothing is installed; setOnClickListener replaces any listener
        // already on the same view.
        if (host != null) {
            host.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("dev_user", "click param:" + JSON.toJSONString(eventDO));
                }
            });
        }
    }
}
