/*
 * Converts page JSON, which holds a components array plus page-level fields, into a map with
 * "structure", "component" and "global" keys; buildNextNewCyberProtocol returns only "component".
 * Each component is keyed by getIdentifier: its alias, or else type and id joined. The structure
 * is either copied from extraInfo.structure and pruned by removeComponent, or built as one root
 * whose children are those identifiers in array order. Fallback data, looked up by componentType
 * or id, replaces a component's data, and buildTemplate supplies the template. Every method first
 * asks InstrumentAPI whether $surgeonFlag supports its key and, if so, returns that object's
 * dispatch result instead of running its body.
 */
package com.alibaba.wireless.workbench.v2.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CyberProtocolUtils {
    /**
     * When InstrumentAPI reports support for a method's key, "1" to "7" in this class, that
     * method's arguments go to this object and its result replaces the method body.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * dx的把axureComponet的数据，模版和布局替换成本地fallback模版和布局
     *
     * @param pageData     页面数据
     * @param enableSSR    是否开启SSR
     * @param fallbackData 兜底数据
     */
    public static Map<String, Object> buildPreNewCyberProtocol(JSONObject pageData, boolean enableSSR, Map<String, JSONObject> fallbackData) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (Map)$surgeonFlag.surgeon$dispatch("1", new Object[]{pageData, enableSSR, fallbackData});
        }
        // Identifiers are kept in array order because they become the generated root's children
        // and also the list that decides which children survive pruning of a supplied structure.
        List<String> componentIdentifiers = new LinkedList<>();
        JSONArray axureComponentsArr = pageData.getJSONArray("components");
        if (axureComponentsArr != null && !axureComponentsArr.isEmpty()) {
            for (int i = 0; i < axureComponentsArr.size(); i++) {
                JSONObject componentItem = axureComponentsArr.getJSONObject(i);
                componentIdentifiers.add(getIdentifier(componentItem));
            }
        }
        // This is a shallow copy of every top-level page field except the components array, so
        // extraInfo, structure included, still travels in the global section.
        Map<String, Object> globalData = new HashMap<>(pageData);
        globalData.remove("components");

        JSONObject structure = null;
        JSONObject extraInfo = pageData.getJSONObject("extraInfo");
        if (MapUtils.isNotEmpty(extraInfo) && MapUtils.isNotEmpty(extraInfo.getJSONObject("structure"))) {
            // Re-parsing the JSON text gives a separate copy, so the in-place pruning below never
            // edits pageData's own nested objects.
            structure = JSONObject.parseObject(extraInfo.getJSONObject("structure").toJSONString());
            removeComponent(structure, componentIdentifiers);
        } else {
            String rootType;
            // A missing or empty rootType falls back to "List"; for example, two components of
            // type Banner with ids 1 and 2 and no alias give root {type: List, children:
            // [Banner_1, Banner_2]}.
            if (MapUtils.isNotEmpty(extraInfo) && extraInfo.getString("rootType") != null && !extraInfo.getString("rootType").isEmpty()) {
                rootType = extraInfo.getString("rootType");
            } else {
                rootType = "List";
            }
            structure = new JSONObject();
            structure.put("root", MapBuilder.of("type", rootType).put("children", componentIdentifiers).build());
        }
        Map<String, Object> component = new HashMap<>();
        if (axureComponentsArr != null && !axureComponentsArr.isEmpty()) {
            for (int i = 0; i < axureComponentsArr.size(); i++) {
                JSONObject componentItem = axureComponentsArr.getJSONObject(i);
                String componentType = componentItem.getString("componentType");
                String id = componentItem.getString("id");
                String identifier = getIdentifier(componentItem);
                // A lookup by componentType wins, and id is tried only when that gives null or an
                // empty object, so an item matching both keys uses the type entry.
                if (MapUtils.isNotEmpty(fallbackData) && (fallbackData.containsKey(componentType) || fallbackData.containsKey(id))) {
                    JSONObject fallbackComponent = fallbackData.get(componentType);
                    if (MapUtils.isEmpty(fallbackComponent)) {
                        fallbackComponent = fallbackData.get(id);
                    }

                    component.put(identifier, MapBuilder.of("data", fallbackComponent).put("supportSSR", componentItem.getBooleanValue("supportSSR"))
                            .put("template", buildTemplate(componentItem)).build());
                } else if (!componentItem.getBooleanValue("supportSSR") || !enableSSR) {
                    // Here the whole item, dataBinding and extraInfo included, serves as the
                    // template; only supportSSR is removed, and it is set to false on the entry
                    // itself.
                    Map<String, Object> template = new HashMap<>(componentItem);
                    template.remove("supportSSR");
                    component.put(identifier, MapBuilder.of("supportSSR", false).put("template", template).build());
                }
            }
        }
        return MapBuilder.of("structure", structure).put("component", component).put("global", globalData).build();
    }

    /**
     * dx下一代用axure组件数据和本地fallback模版和布局替换的新版本
     *
     * @param axureComponents 用axure组件数据
     * @param fallbackData    兜底数据
     */
    public static Map<String, Object> buildNextNewCyberProtocol(JSONArray axureComponents, Map<String, JSONObject> fallbackData) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (Map)$surgeonFlag.surgeon$dispatch("2", new Object[]{axureComponents, fallbackData});
        }
        // Null or empty input returns an immutable empty map with no "component" key, unlike the
        // normal result.
        if (isJsonArrEmpty(axureComponents)) {
            return Collections.emptyMap();
        }
        Map<String, Object> component = new HashMap<>();
        for (int i = 0; i < axureComponents.size(); i++) {
            JSONObject componentItem = axureComponents.getJSONObject(i);
            String componentType = componentItem.getString("componentType");
            String id = componentItem.getString("id");
            String identifier = getIdentifier(componentItem);

            // fallbackData is dereferenced without the null check the first builder makes, so
            // callers must pass a map.
            JSONObject fallbackComponent = fallbackData.get(componentType);
            if (isJsonObjEmpty(fallbackComponent)) {
                fallbackComponent = fallbackData.get(id);
            }
            // Items with no non-empty fallback are dropped entirely, and every kept entry is
            // marked supportSSR true regardless of the item's own flag.
            if (!isJsonObjEmpty(fallbackComponent)) {
                component.put(identifier, MapBuilder.of("data", fallbackComponent).put("supportSSR", true).put("template", buildTemplate(componentItem)).build());
            }
        }
        return MapBuilder.of("component", component).build();
    }

    // Drops children that are neither structure nodes nor known components
    private static void removeComponent(final JSONObject structure, List<String> allComponentList) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{structure, allComponentList});
            return;
        }

        if (isJsonObjEmpty(structure)) {
            return;
        }

        // Each top-level key is treated as a node, and its children array is edited in place, so
        // the caller's structure object changes.
        for (String key : structure.keySet()) {
            JSONObject value = structure.getJSONObject(key);

            if (isJsonObjEmpty(value)) {
                continue;
            }

            JSONArray children = value.getJSONArray("children");

            if (isJsonArrEmpty(children)) {
                continue;
            }

            // Walking from the end keeps unvisited indices valid after a removal; for example,
            // children [a, x, b] with x unknown loses index 1 and becomes [a, b].
            for (int i = children.size() - 1; i >= 0; i--) {
                Object child = children.get(i);

                // A child survives only if it names another node of this structure or a collected
                // component identifier; null children are always removed.
                if (child == null || (!structure.containsKey(child.toString()) && !allComponentList.contains(child.toString()))) {
                    children.remove(i);
                }
            }
        }
    }

    /**
     * Null and empty are treated alike here and in isJsonArrEmpty.
     */
    public static boolean isJsonObjEmpty(JSONObject jsonObject) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (Boolean)$surgeonFlag.surgeon$dispatch("4", new Object[]{jsonObject});
        }
        return jsonObject == null || jsonObject.isEmpty();
    }

    public static boolean isJsonArrEmpty(JSONArray jsonArray) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (Boolean)$surgeonFlag.surgeon$dispatch("5", new Object[]{jsonArray});
        }
        return jsonArray == null || jsonArray.isEmpty();
    }

    /**
     * A non-empty extraInfo.alias wins; otherwise type Banner with id 7 gives "Banner_7", and a
     * missing field is formatted as the text "null".
     */
    private static String getIdentifier(JSONObject axureComponent) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return (String)$surgeonFlag.surgeon$dispatch("6", new Object[]{axureComponent});
        }
        JSONObject extraInfo = axureComponent.getJSONObject("extraInfo");
        String alias = isJsonObjEmpty(extraInfo) ? "" : extraInfo.getString("alias");
        return TextUtils.isEmpty(alias) ? String.format("%s_%s", axureComponent.getString("componentType"), axureComponent.getString("id")) : alias;
    }

    /**
     * The template is a shallow copy of the item, so the removals never touch the original;
     * dataBinding and extraInfo are kept only when extraInfo.shouldRefreshComponent is true.
     */
    private static Map<String, Object> buildTemplate(JSONObject component) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (Map)$surgeonFlag.surgeon$dispatch("7", new Object[]{component});
        }
        Map<String, Object> template = new HashMap<>(component);
        JSONObject extraInfo = component.getJSONObject("extraInfo");
        if (isJsonObjEmpty(extraInfo) || !extraInfo.getBooleanValue("shouldRefreshComponent")) {
            template.remove("dataBinding");
            template.remove("extraInfo");
        }
        return template;
    }
}
