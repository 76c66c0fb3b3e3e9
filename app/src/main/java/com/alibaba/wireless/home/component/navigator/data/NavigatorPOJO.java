/*
 * Holds navigator component data: a title config and a JSON list whose first entry serves as the
 * search item.
 */
package com.alibaba.wireless.home.component.navigator.data;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.roc.data.ComponentData;
import com.alibaba.wireless.widget.title.Config;

public class NavigatorPOJO implements ComponentData {
    public Config config;
    public JSONArray list;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
        Dog.watch(45, "com.alibaba.wireless:divine_roc");
    }

    /**
     * Returns the first list entry, or null when the list is null or empty.
     */
    public JSONObject getSearchItem() {
        if (list != null && list.size() > 0) {
            return list.getJSONObject(0);
        }
        return null;
    }
}
