/*
 * Common base for the pick card event handlers. The five-argument handleEvent passes o1, when it
 * is a JSONObject, to onEvent with o2 as the context, and getUtArgs builds the tracking map from
 * either form of card data.
 */
package com.alibaba.wireless.pick.eventcenter;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.pick.component.PickItemPOJO;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.HashMap;

/**
 * Shared base for the pick card handlers. It routes PelriTo events to onEvent and builds the UT
 * tracking args.
 */
public class PickBaseEvent extends AbsDinamicEventHandler {

    @Override
    public void prepareBindEvent(View view, Object s, Object o) {
        super.prepareBindEvent(view, s, o);
    }

    @Override
    public void handleEvent(View view, Object o) {
        super.handleEvent(view, o);
    }

    @Override
    public void handleEvent(View view, String s, Object o, Object o1, Object o2) {
        super.handleEvent(view, s, o, o1, o2);
        // Subclasses fill their fields before calling this method. Any exception that onEvent
        // throws synchronously is caught here and printed only in debug builds, so a failing tap
        // does nothing visible.
        if (o1 != null) {
            try {
                if (o1 instanceof JSONObject) {
                    onEvent(view, (JSONObject) o1, o2);
                }
            } catch (Exception e) {
                if (Global.isDebug()) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Hook for subclasses; the base implementation does nothing.
     */
    protected void onEvent(View view, JSONObject data, Object dinamicContext) {}

    /**
     * Both overloads produce the same three keys, or an empty map for null data; a missing JSON
     * key becomes a null value.
     */
    protected HashMap<String, String> getUtArgs(JSONObject data) {
        HashMap<String, String> map = new HashMap<>();
        if (data != null) {
            map.put("feedId", data.getString("feedId"));
            map.put("scm", data.getString("scm"));
            map.put("clickDataArgs", data.getString("clickDataArgs"));
        }
        return map;
    }

    protected HashMap<String, String> getUtArgs(PickItemPOJO data) {
        HashMap<String, String> map = new HashMap<>();
        if (data != null) {
            // The long feed id becomes its decimal string, for example 123 becomes "123".
            map.put("feedId", "" + data.feedId);
            map.put("scm", data.scm);
            map.put("clickDataArgs", data.clickDataArgs);
        }
        return map;
    }
}
