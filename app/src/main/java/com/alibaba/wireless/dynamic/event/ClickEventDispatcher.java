/*
 * Implements EventDispatcher by attaching a click listener to a component's real view when that
 * view exists. The listener's onClick and dispatchOnEvent both have empty bodies, so a click runs
 * no action through this class.
 */
package com.alibaba.wireless.dynamic.event;

import android.view.View;

import com.alibaba.wireless.dynamic.ui.component.WXComponent;

public class ClickEventDispatcher implements EventDispatcher {

    @Override
    public void bindEvent(WXComponent component) {
        if (component.getRealView() != null) {
            component.getRealView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    @Override
    public void dispatchOnEvent(EventHandler eventHandler, Object eventModel) {

    }

}
