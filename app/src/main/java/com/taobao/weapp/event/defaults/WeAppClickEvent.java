/*
 * Attaches a click listener to the component's Android view, and each click runs the event's
 * actions through WeAppActionManager. A repeat click on the same component within one second is
 * dropped. State between clicks lives in the engine's data pool under "clickEventData", a map
 * holding the last handled component, its event and its timestamp.
 */
package com.taobao.weapp.event.defaults;

import android.view.View;

import com.taobao.weapp.action.WeAppActionManager;
import com.taobao.weapp.component.WeAppComponent;
import com.taobao.weapp.data.dataobject.WeAppEventDO;
import com.taobao.weapp.event.WeAppEvent;
import com.taobao.weapp.utils.ConfigUtils;
import com.taobao.weapp.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class WeAppClickEvent implements WeAppEvent {
    private static final String TAG = WeAppClickEvent.class.getSimpleName();
    @Override
    public void onTriger(final WeAppComponent view, final WeAppEventDO event) {
        // Replaces any click listener already set on the view, so only the most recent onTriger
        // call for a view is active.
        view.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taken before the actions run, so the one-second window is measured from when the
                // handled click started.
                Long currentMs = System.currentTimeMillis();
                WeAppComponent cv = view;
                Object clickEventData = cv.getEngine().getFromDataPool("clickEventData");
                if (clickEventData != null) {
                    clickEventData = (Map)clickEventData;
                    Map<String, Object> lastData = (Map) clickEventData;
                    WeAppComponent last_cv = (WeAppComponent) lastData.get("view");
                    WeAppEventDO waedo = (WeAppEventDO) lastData.get("event");
                    Long last_timestamp = (Long) lastData.get("timestamp");
                    // Components are compared by reference. Example: clicks at 1000 ms and 1800 ms
                    // on one component give 800 < 1000, so the second is dropped; a click on
                    // another component in that window still runs. Dropped clicks don't refresh
                    // the timestamp.
                    if (last_cv == cv && ((currentMs - last_timestamp) < 1000L) ) {
                        return;
                    }
                }
                if(ConfigUtils.isApkDebugable()){
                    LogUtils.print(TAG + " on event " + event.type + " start actions");
                }
                WeAppActionManager.executeAll(cv, event.actions);
                if(ConfigUtils.isApkDebugable()){
                    LogUtils.print(TAG + " on event " + event.type + " finish actions");
                }
                Map<String ,Object> mapData = new HashMap<String, Object>();
                mapData.put("view", view);
                mapData.put("event", event);
                mapData.put("timestamp", currentMs);
                // Overwrites the previous record, so only the last handled component is
                // remembered; if an action throws, this record is not written.
                cv.getEngine().putToDataPool("clickEventData", mapData);
            }
        });
    }
}
