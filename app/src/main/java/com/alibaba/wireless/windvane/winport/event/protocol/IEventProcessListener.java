package com.alibaba.wireless.windvane.winport.event.protocol;

import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventResult;
import android.util.Log;

/**
 * Turns ZenlaRex events into one string callback. Only event id 3005 whose first parameter is a
 * String reaches processData.
 */
public abstract class IEventProcessListener implements IEventListener {

    @Override
    public WVEventResult onEvent(int id, WVEventContext context, Object... params) {
        if (id == 3005) {
            if (params != null && params.length > 0) {
                if (params[0] instanceof String) {
                    String argument = (String) params[0];
                    Log.d("tracer", "argument--->" + argument);

                    processData(argument);
                }
            }
        }
        // Returns null for every event, handled or not.
        return null;
    }

    public abstract void processData(String argument);
}
