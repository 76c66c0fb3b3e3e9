package com.alibaba.wireless.ut.extra.mvvm;

import com.alibaba.wireless.ut.core.IDataAttacher;
import com.alibaba.wireless.ut.extra.DataPathParser;

import java.util.HashMap;
import java.util.Map;

import ut.ItemClickEvent;
import ut.ViewClickEvent;

/**
 * Adds `expo_data` and `spmd` from the clicked item's model. Any other event type yields an empty
 * map.
 */
public class ExpoDataAttacher implements IDataAttacher<Object> {

    @Override
    public Map<String, String> dataAttach(Object object, Map<String, String> map, Map<String, String> map1) {
        Map<String, String> returnMap = new HashMap<String, String>();
        if (object instanceof ViewClickEvent) {
            Object itemModel = ((ViewClickEvent)object).getItemModel();
            // The `toString()` calls assume both paths resolve to non-null values. A missing field
            // throws here.
            returnMap.put("expo_data", DataPathParser.getValueByDataPath(itemModel,"expo_data").toString());
            returnMap.put("spmd", DataPathParser.getValueByDataPath(itemModel, "spmd").toString());
        } else if (object instanceof ItemClickEvent) {
            // For item clicks, the model is the list item's data rather than the event's own
            // model.
            Object itemModel = ((ItemClickEvent)object).getItem().getItemData();
            returnMap.put("expo_data", DataPathParser.getValueByDataPath(itemModel,"expo_data").toString());
            returnMap.put("spmd", DataPathParser.getValueByDataPath(itemModel, "spmd").toString());
        }

        return returnMap;
    }

    @Override
    public Class getTargetClass() {
        return Object.class;
    }

}
