/*
 * Runs every action attached to the event on the given component at the moment onTriger is called,
 * with no listener and no repeat filtering.
 */
package com.taobao.weapp.event.defaults;

import com.taobao.weapp.action.WeAppActionManager;
import com.taobao.weapp.component.WeAppComponent;
import com.taobao.weapp.data.dataobject.WeAppEventDO;
import com.taobao.weapp.event.WeAppEvent;

public class WeAppOnBlurEvent implements WeAppEvent {
    @Override
    public void onTriger(WeAppComponent view, WeAppEventDO event) {
        WeAppComponent cv = view;
        WeAppActionManager.executeAll(cv, event.actions);
    }
}
