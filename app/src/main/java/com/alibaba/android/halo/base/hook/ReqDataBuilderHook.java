/*
 * Builds the component sets for outgoing requests. For an async request it collects the triggering
 * component plus the rendered components named by the context's input ids. For a submit request it
 * collects every rendered component whose shouldSubmit returns true. Component data for both
 * request kinds passes through unchanged.
 */
package com.alibaba.android.halo.base.hook;

import com.alibaba.android.halo.base.utils.SuperClassReflectionUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.imp.DMComponent;
import com.taobao.android.ultron.datamodel.imp.DMContext;

import java.util.List;
import java.util.Set;

public class ReqDataBuilderHook implements IReqDataBuilderHook {
    @Override
    public Set<IDMComponent> buildAsyncReqHierarchy(DMContext context, IDMComponent component, Set<IDMComponent> set) {
        // A null trigger is skipped, but the input ids are still collected.
        if (component != null) {
            set.add(component);
        }
        JSONArray nodeIds = context.getInput();
        if (nodeIds == null || nodeIds.isEmpty()) {
            return set;
        }
        // Every entry of the input array is treated as a String key. Ids with no rendered
        // component are skipped, and the set keeps a component named twice only once.
        for (String key : (Iterable<String>) (Iterable) nodeIds) {
            IDMComponent comp = (IDMComponent) context.getRenderComponentMap().get(key);
            if (comp == null) {
                continue;
            }
            set.add(comp);
        }
        return set;
    }

    @Override
    public List<IDMComponent> buildSubmitReqHierarchy(DMContext context, List<IDMComponent> set) {
        for (DMComponent component : context.getRenderComponentMap().values()) {
            // shouldSubmit is called reflectively with no arguments, and its result is unboxed as
            // a Boolean. Matching components are appended to the caller's list in the map's
            // iteration order.
            if ((Boolean) SuperClassReflectionUtils.invokeMethod(component,"shouldSubmit", null, null)){
                set.add(component);
            }
        }
        return set;
    }

    @Override
    public JSONObject buildAsyncReqComponentData(JSONObject data) {
        // Returned as the same object, so the request carries the caller's data as given.
        return data;
    }

    @Override
    public JSONObject buildSubmitReqComponentData(JSONObject data) {
        return data;
    }
}
