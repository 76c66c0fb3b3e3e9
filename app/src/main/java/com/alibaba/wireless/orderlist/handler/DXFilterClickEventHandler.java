/*
 * Responds to a tap on a cart filter item in a DinamicX view. It compares the tapped item with the
 * current filter stored in the component data and stops when they match. Otherwise it re-renders
 * the page with the new filter and the selected cart ids, updates the order engine's stored
 * filter, and records a click for tracking.
 */
package com.alibaba.wireless.orderlist.handler;

import com.alibaba.android.halo.base.HaloEngine;
import com.alibaba.android.halo.base.dx.HaloDXUserContext;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.orderlist.core.OrderEngine;
import com.alibaba.wireless.ut.DataTrack;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.HashMap;
import java.util.Map;

public class DXFilterClickEventHandler extends DXAbsEventHandler {

    /**
     * -3092136181178856585
     */
    public static final long DX_EVENT_FILTERCLICK = -3092136181178856585L;

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
        super.prepareBindEventWithArgs(args, runtimeContext);
    }

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] args, DXRuntimeContext dxRuntimeContext) {
        JSONObject subData = getSubData(dxRuntimeContext);
        // Both helpers fall back to a new empty object, so a tap with no usable sub data equals an
        // empty current filter and ends here without rendering.
        if (subData.equals(getCurrentFilterItem(dxRuntimeContext))) {
            return;
        }
        // Wraps the tapped item as {"currentFilterItem": item}, the same shape that
        // getCurrentFilterItem reads back under cartFilterGroup.
        JSONObject group = new JSONObject() {
            {
                put("currentFilterItem", subData);
            }
        };

        HashMap<String, String> map = new HashMap<>();
        map.put("cartFilterGroup", group.toJSONString());
        HaloEngine halo = ((HaloDXUserContext) dxRuntimeContext.getDxUserContext()).getHaloEngine();
        // The ids come from the root component's fields and go into the same render request as the
        // new filter.
        map.put("selectedCartIds", halo.getDmContext().getRootComponent().getFields().getJSONArray("selectedCartIds").toJSONString());
        halo.render(map, true);
        // Only an OrderEngine keeps the filter data, and it receives just the cartFilterGroup
        // entry without the selected ids.
        if (halo instanceof OrderEngine) {
            Map<String, String> map1 = new HashMap<>();
            map1.put("cartFilterGroup", group.toJSONString());
            ((OrderEngine) halo).updateCurrentFilterData(map1);
        }

        // The tracked parameters are the tapped item's own fields, turned into strings by
        // jsonToMap.
        DataTrack.getInstance().viewClick("", "cart_filter_click", jsonToMap(subData));
    }

    /**
     * Returns the view's sub data only when it is a non-empty JSONObject, and an empty object in
     * every other case.
     */
    private JSONObject getSubData(DXRuntimeContext context) {
        if (!(context.getSubData() instanceof JSONObject)) {
            return new JSONObject();
        }
        JSONObject tag = context.getSubData();
        return tag.isEmpty() ? new JSONObject() : tag;
    }

    /**
     * Walks data.fields.cartFilterGroup.currentFilterItem and returns an empty object at the first
     * level that is missing or empty, so the caller's equals check never gets null.
     */
    private JSONObject getCurrentFilterItem(DXRuntimeContext context) {
        JSONObject data = context.getData();
        if (data == null || data.isEmpty()) {
            return new JSONObject();
        }
        JSONObject fields = data.getJSONObject("fields");
        if (fields == null || fields.isEmpty()) {
            return new JSONObject();
        }
        JSONObject cartFilterGroup = fields.getJSONObject("cartFilterGroup");
        if (cartFilterGroup == null || cartFilterGroup.isEmpty()) {
            return new JSONObject();
        }
        JSONObject currentFilterItem = cartFilterGroup.getJSONObject("currentFilterItem");
        return currentFilterItem == null || currentFilterItem.isEmpty() ? new JSONObject() : currentFilterItem;
    }

    /**
     * Skips keys whose value is null and stores every other value as String.valueOf of it; a null
     * object gives an empty map.
     */
    private Map<String, String> jsonToMap(JSONObject json) {
        Map<String, String> map = new HashMap<>();
        if (json != null) {
            for (String key : json.keySet()) {
                if (json.get(key) == null) {
                    continue;
                }
                map.put(key, String.valueOf(json.get(key)));
            }
        }
        return map;
    }
}
