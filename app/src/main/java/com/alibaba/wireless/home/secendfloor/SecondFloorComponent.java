/*
 * Turns a component's raw JSON payload into second-floor data and stores it in the shared manager.
 * It then announces the update on the default EventBus, and listeners read the manager rather than
 * the event.
 */
package com.alibaba.wireless.home.secendfloor;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.data.StringComponentData;

import de.greenrobot.event.EventBus;

public class SecondFloorComponent extends RocUIComponent<SecondFloorPOJO>{
    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public SecondFloorComponent(Context context) {
        super(context);
    }

    @Override
    public void bindData(Object data) {
        if(data != null) {
            // Any non-null payload must be a StringComponentData, or this cast throws a
            // ClassCastException; a null payload is ignored.
            StringComponentData stringComponentData = (StringComponentData) data;
            SecondFloorPOJO secondFloorPOJO = JSON.parseObject(stringComponentData.getData(), SecondFloorPOJO.class);
            SecondFloorDataManager.getInstance().setPojo(secondFloorPOJO);
            // Storing comes before posting because subscribers read SecondFloorDataManager as soon
            // as the event reaches them.
            EventBus eventBus = EventBus.getDefault();
            eventBus.post(new SecondFloorDataEvent());
        }
    }

}
