/*
 * Turns a page JSON with a "components" array, plus a map of per-component data, into nested maps
 * for rendering. buildPageSchema builds three parts: a "structure" tree (copied from extraInfo and
 * pruned, or a default root listing every component key), a "component" map keyed by
 * getComponentKey, and a "global" copy of the page without its components. buildComponentMap
 * builds only the component map, for components that have data. Both look up data by componentType
 * first and fall back to the component id, and both use toTemplate to strip binding details from
 * templates. Every method first offers its call to the ISurgeon hook under its own key.
 */
package app.workbench3;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

public final class ComponentSchemaBuilder {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Returns an empty map for a null or empty array; otherwise wraps the result as {"component":
     * ...}, even when no component had data.
     */
    public static Map buildComponentMap(JSONArray components, LinkedHashMap dataMap) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Map) surgeon.surgeon$dispatch("2", new Object[]{components, dataMap});
        }
        if (isEmptyArray(components)) {
            return Collections.emptyMap();
        }
        HashMap componentMap = new HashMap();
        for (int i = 0; i < components.size(); i++) {
            JSONObject component = components.getJSONObject(i);
            String componentType = component.getString("componentType");
            String id = component.getString("id");
            String componentKey = getComponentKey(component);
            // Data keyed by type wins; the id key is tried only when the type entry is missing or
            // empty.
            JSONObject data = (JSONObject) dataMap.get(componentType);
            if (isEmptyObject(data)) {
                data = (JSONObject) dataMap.get(id);
            }
            // Components without data are left out entirely; those kept are always marked
            // supportSSR true.
            if (!isEmptyObject(data)) {
                MapBuilder builder = MapBuilder.of("data", data).put("supportSSR", true);
                componentMap.put(componentKey, builder.put("template", toTemplate(component)).build());
            }
        }
        return MapBuilder.of("component", componentMap).build();
    }

    public static Map buildPageSchema(JSONObject page, LinkedHashMap dataMap, boolean ssrEnabled) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Map) surgeon.surgeon$dispatch("1", new Object[]{page, ssrEnabled, dataMap});
        }
        JSONObject structure;
        // Keys are collected in array order, so the default root lists components in page order
        // and the pruning below can check membership.
        LinkedList componentKeys = new LinkedList();
        JSONArray components = page.getJSONArray("components");
        if (components != null && !components.isEmpty()) {
            for (int i = 0; i < components.size(); i++) {
                componentKeys.add(getComponentKey(components.getJSONObject(i)));
            }
        }
        // Shallow copy of the page, so removing "components" leaves the caller's page intact;
        // extraInfo stays in the global part.
        HashMap globalMap = new HashMap(page);
        globalMap.remove("components");
        JSONObject extraInfo = page.getJSONObject("extraInfo");
        if (ObjectUtils.isNotEmpty(extraInfo) && ObjectUtils.isNotEmpty(extraInfo.getJSONObject("structure"))) {
            // Round-tripping through a JSON string gives a deep copy, so pruning children below
            // does not change the page's own extraInfo.
            structure = JSON.parseObject(extraInfo.getJSONObject("structure").toJSONString());
            // Drop children that are neither structure nodes nor known components.
            ISurgeon pruneSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(pruneSurgeon, "3")) {
                pruneSurgeon.surgeon$dispatch("3", new Object[]{structure, componentKeys});
            } else if (!isEmptyObject(structure)) {
                for (String key : structure.keySet()) {
                    JSONObject node = structure.getJSONObject(key);
                    if (!isEmptyObject(node)) {
                        JSONArray children = node.getJSONArray("children");
                        if (!isEmptyArray(children)) {
                            // Walks backwards so removing an entry does not shift indices still to
                            // visit. A child survives only if it names another structure node or a
                            // known component key; e.g. with keys ["banner_1"] and root children
                            // ["banner_1","gone_2","header"], "gone_2" is dropped and "header"
                            // stays only if the structure has a "header" node. Null children are
                            // dropped too.
                            for (int index = children.size() - 1; index >= 0; index--) {
                                Object child = children.get(index);
                                if (child == null || (!structure.containsKey(child.toString()) && !componentKeys.contains(child.toString()))) {
                                    children.remove(index);
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // Without a structure, a single "root" node is built whose type is extraInfo.rootType
            // when that is a non-empty string, else "List", and whose children are all component
            // keys in order.
            Map root = MapBuilder.of("type", (ObjectUtils.isNotEmpty(extraInfo) && extraInfo.getString("rootType") != null && !extraInfo.getString("rootType").isEmpty()) ? extraInfo.getString("rootType") : "List").put("children", componentKeys).build();
            JSONObject rootStructure = new JSONObject();
            rootStructure.put("root", root);
            structure = rootStructure;
        }
        HashMap componentMap = new HashMap();
        if (components != null && !components.isEmpty()) {
            for (int i = 0; i < components.size(); i++) {
                JSONObject component = components.getJSONObject(i);
                String componentType = component.getString("componentType");
                String id = component.getString("id");
                String componentKey = getComponentKey(component);
                // No data for this component: it is kept only when it is not rendered server-side
                // here (supportSSR false or SSR disabled), so an SSR-capable component without
                // data is omitted when SSR is on.
                if (!ObjectUtils.isNotEmpty(dataMap) || (!dataMap.containsKey(componentType) && !dataMap.containsKey(id))) {
                    if (!component.getBooleanValue("supportSSR") || !ssrEnabled) {
                        // Unlike toTemplate, this template is the whole component minus its
                        // supportSSR flag, keeping dataBinding and extraInfo.
                        HashMap template = new HashMap(component);
                        template.remove("supportSSR");
                        componentMap.put(componentKey, MapBuilder.of("supportSSR", false).put("template", template).build());
                    }
                } else {
                    JSONObject data = (JSONObject) dataMap.get(componentType);
                    if (ObjectUtils.isEmpty(data)) {
                        data = (JSONObject) dataMap.get(id);
                    }
                    // With data, supportSSR is copied from the component whatever ssrEnabled is.
                    componentMap.put(componentKey, MapBuilder.of("data", data).put("supportSSR", component.getBooleanValue("supportSSR")).put("template", toTemplate(component)).build());
                }
            }
        }
        return MapBuilder.of("structure", structure).put("component", componentMap).put("global", globalMap).build();
    }

    public static String getComponentKey(JSONObject component) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (String) surgeon.surgeon$dispatch("6", new Object[]{component});
        }
        // A non-empty extraInfo.alias overrides the default key.
        JSONObject extraInfo = component.getJSONObject("extraInfo");
        String alias = isEmptyObject(extraInfo) ? "" : extraInfo.getString("alias");
        if (!TextUtils.isEmpty(alias)) {
            return alias;
        }
        // E.g. componentType "banner" and id "7" give "banner_7"; a missing field prints as
        // "null".
        return String.format("%s_%s", component.getString("componentType"), component.getString("id"));
    }

    public static boolean isEmptyArray(JSONArray array) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{array});
        }
        return array == null || array.isEmpty();
    }

    public static boolean isEmptyObject(JSONObject object) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Boolean) surgeon.surgeon$dispatch("4", new Object[]{object});
        }
        return object == null || object.isEmpty();
    }

    public static Map<String, Object> toTemplate(JSONObject component) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Map) surgeon.surgeon$dispatch("7", new Object[]{component});
        }
        // Shallow copy, so the removals below do not touch the component. dataBinding and
        // extraInfo are dropped unless extraInfo.shouldRefreshComponent is true, in which case
        // both are kept.
        HashMap template = new HashMap(component);
        JSONObject extraInfo = component.getJSONObject("extraInfo");
        if (isEmptyObject(extraInfo) || !extraInfo.getBooleanValue("shouldRefreshComponent")) {
            template.remove("dataBinding");
            template.remove("extraInfo");
        }
        return template;
    }
}
