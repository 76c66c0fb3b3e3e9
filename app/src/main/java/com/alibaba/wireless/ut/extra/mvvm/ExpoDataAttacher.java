/*
 * Pulls the "expo_data" and "spmd" values out of the model behind a view or item click event for
 * tracking. Each key is also the data path resolved through DataPathParser.
 */
package com.alibaba.wireless.ut.extra.mvvm;

import com.alibaba.wireless.ut.core.IDataAttacher;
import com.alibaba.wireless.ut.extra.DataPathParser;

import java.util.HashMap;
import java.util.Map;

import ut.ItemClickEvent;
import ut.ViewClickEvent;

public class ExpoDataAttacher implements IDataAttacher<Object> {

    /**
     * Both incoming maps are ignored. Any event that is not a ViewClickEvent or ItemClickEvent
     * gets an empty map.
     */
    @Override
    public Map<String, String> dataAttach(Object object, Map<String, String> map, Map<String, String> map1) {
        Map<String, String> returnMap = new HashMap<String, String>();
        if (object instanceof ViewClickEvent) {
            Object itemModel = ((ViewClickEvent)object).getItemModel();
            // A path that resolves to null is left out of the returned map.
            putValue(returnMap, itemModel, "expo_data");
            putValue(returnMap, itemModel, "spmd");
        } else if (object instanceof ItemClickEvent) {
            Object itemModel = ((ItemClickEvent)object).getItem().getItemData();
            putValue(returnMap, itemModel, "expo_data");
            putValue(returnMap, itemModel, "spmd");
        }

        return returnMap;
    }

    @Override
    public Class getTargetClass() {
        return Object.class;
    }

    /**
     * The path becomes the result key, and the value is stored via toString.
     */
    private static void putValue(Map<String, String> map, Object model, String path) {
        Object value = DataPathParser.getValueByDataPath(model, path);
        if (value != null) {
            map.put(path, value.toString());
        }
    }

}
