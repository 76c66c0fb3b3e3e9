/*
 * Handles a WeApp event by running every action attached to it against the given component; a null
 * event does nothing.
 */
package com.alibaba.wireless.common.modules.ui.weapp.countdown;

import com.alibaba.wireless.core.util.Log;
import com.taobao.weapp.action.WeAppActionManager;
import com.taobao.weapp.component.WeAppComponent;
import com.taobao.weapp.data.dataobject.WeAppEventDO;
import com.taobao.weapp.event.WeAppEvent;

public class CountDownEvent implements WeAppEvent {
    private static final String TAG = CountDownEvent.class.getSimpleName();

    @Override
    public void onTriger(WeAppComponent view, WeAppEventDO event) {
        Log.d(TAG, "onTriger");
        if(event != null){
            WeAppActionManager.executeAll(view, event.actions);
        }
    }
}
