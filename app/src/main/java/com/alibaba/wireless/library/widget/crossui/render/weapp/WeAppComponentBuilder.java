/*
 * Turns a page made of ComponentDO trees into a WeAppProtocol for the WeApp engine. build first
 * runs an init job and asks ComponentStore for any referenced templates it lacks. It then walks
 * the root and error trees depth-first: for each node it clones the template, lays the node's
 * style and data bindings over it, and swaps placeholder tokens for the node's componentId and
 * pageId. collectNetRequest afterwards walks the built view tree and lists the componentIds of
 * nodes whose dataBinding names an API.
 */
package com.alibaba.wireless.library.widget.crossui.render.weapp;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONReader;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.init.InitScheduler;
import com.alibaba.wireless.library.widget.crossui.component.ComponentStore;
import com.alibaba.wireless.library.widget.crossui.component.model.ComponentDO;
import com.alibaba.wireless.library.widget.crossui.component.model.ComponentTemplateDO;
import com.alibaba.wireless.library.widget.crossui.component.model.PageContainerDO;
import com.taobao.weapp.data.dataobject.WeAppActionDO;
import com.taobao.weapp.data.dataobject.WeAppComponentDO;
import com.taobao.weapp.data.dataobject.WeAppConditionDO;
import com.taobao.weapp.data.dataobject.WeAppEventDO;
import com.taobao.weapp.data.dataobject.WeAppForeachDO;
import com.taobao.weapp.protocol.WeAppProtocol;
import com.taobao.weapp.utils.WeAppJsonUtils;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class WeAppComponentBuilder {

    /**
     * Returns null when the context or page is missing. Otherwise view or errorView is null when
     * that tree's root has no template or fails to merge.
     */
    public WeAppProtocol build(Context mContext, PageContainerDO pageContainerDO) {
        if (mContext == null || pageContainerDO == null) {
            return null;
        }

        ensureComponentTemplatesExist(pageContainerDO);

        WeAppProtocol protocol = new WeAppProtocol();
        protocol.title = "";
        protocol.page = pageContainerDO.getPid();
        protocol.view = build(pageContainerDO.getRootComponent());
        protocol.errorView = build(pageContainerDO.getErrorComponent());
        protocol.utParam = pageContainerDO.getUtParam();
        return protocol;
    }

    /**
     * Never returns null; the list is empty when there is no protocol or view.
     */
    public List<String> collectNetRequest(WeAppProtocol protocol) {
        List<String> list = new ArrayList<>();
        if (protocol == null || protocol.view == null) {
            return list;
        }
        collectNetRequestFromComponent(protocol.view, list);
        return list;
    }

    /**
     * A node counts only when dataBinding has a non-empty apiName and its param holds a non-empty
     * componentId. For example, {apiName:x, param:{componentId:"c1"}} adds c1. Ids are listed in
     * depth-first order, and repeats are kept.
     */
    public void collectNetRequestFromComponent(WeAppComponentDO componentDO, List<String> componentIds) {
        if (componentDO.dataBinding != null) {
            String apiName = (String) componentDO.dataBinding.get("apiName");
            if (!TextUtils.isEmpty(apiName)) {
                JSONObject param = (JSONObject) componentDO.dataBinding.get("param");
                if (param != null) {
                    String componentId = (String) param.get("componentId");
                    if (!TextUtils.isEmpty(componentId)) {
                        componentIds.add(componentId);
                    }
                }
            }
        }

        if (componentDO.subViews != null) {
            for (WeAppComponentDO subCmp : componentDO.subViews) {
                collectNetRequestFromComponent(subCmp, componentIds);
            }
        }
    }

    /**
     * The init job is chosen by page id. The template ids still missing from ComponentStore across
     * both trees are then requested. build depends on this step, because a node whose template is
     * still absent is dropped.
     */
    public static void ensureComponentTemplatesExist(PageContainerDO page) {
        if ("v6home".equals(page.getPid())) {
            InitScheduler.getInstance().initJobIfNeeded("home");
        } else {
            InitScheduler.getInstance().initJobIfNeeded("templates");
        }
        HashSet<String> templateIds = new HashSet<>();
        addComponentTemplateId(templateIds, page.getRootComponent());
        addComponentTemplateId(templateIds, page.getErrorComponent());
        ComponentStore.instance().ensureComponentTemplatesExist(templateIds);
    }

    private static void addComponentTemplateId(HashSet<String> templateIds, ComponentDO component) {
        if (component == null) return;
        // Only ids not yet in the store are gathered, and the set collapses repeats.
        if (ComponentStore.instance().getComponentTemplate(component.getComponentTemplateId()) == null) {
            templateIds.add(component.getComponentTemplateId());
        }
        List<ComponentDO> subComponents = component.getChildren();
        if (subComponents != null) {
            for (ComponentDO subComponent: subComponents) {
                addComponentTemplateId(templateIds, subComponent);
            }
        }
    }

    /**
     * A node that yields null loses its whole subtree, while failed children are simply left out.
     * When no child builds, subViews keeps whatever the cloned template had.
     */
    private WeAppComponentDO build(ComponentDO curComponentDO) {
        if (curComponentDO == null) return null;
        WeAppComponentDO curCmp = buildWeAppComponent(curComponentDO);
        if (curCmp == null) return null;

        if (curComponentDO.getChildren() != null) {
            List<ComponentDO> subComponents = curComponentDO.getChildren();
            ArrayList<WeAppComponentDO> subCmps = new ArrayList<>();
            for (ComponentDO subComponentDO : subComponents) {
                WeAppComponentDO subCmp = build(subComponentDO);
                if (subCmp != null) {
                    subCmps.add(subCmp);
                }
            }
            if (!subCmps.isEmpty()) {
                curCmp.subViews = subCmps;
            }
        }

        return curCmp;
    }

    private WeAppComponentDO buildWeAppComponent(ComponentDO componentDO) {
        String componentTemplateId = componentDO.getComponentTemplateId();
        ComponentTemplateDO componentTemplateDO = ComponentStore.instance().getComponentTemplate(componentTemplateId);
        if (componentTemplateDO == null) {
            return null;
        }

        return fastMerge(componentDO, componentTemplateDO);
    }


    /**
     * Works on a clone of the template object, unlike merge, which assembles JSON text and parses
     * it.
     */
    private WeAppComponentDO fastMerge(ComponentDO componentDO, ComponentTemplateDO componentTemplateDO) {

        // Node style overrides template style key by key. For example, template
        // {color:red,size:12} plus node {color:blue} gives {color:blue,size:12}, which is then
        // laid over the clone's own styleBinding.
        Map<String, Object> params = new HashMap<>();
        if (componentTemplateDO.getStyleBinding() != null) {
            params.putAll(componentTemplateDO.getStyleBinding());
        }
        if (componentDO.getStyleBinding() != null) {
            params.putAll(componentDO.getStyleBinding());
        }

        WeAppComponentDO weAppComponentDO = null;
        try {
            weAppComponentDO = componentTemplateDO.getTemplateDO().clone();

            if (weAppComponentDO == null) {
                return null;
            }

            // The node's componentType replaces the template's only when it is non-empty.
            if (!TextUtils.isEmpty(componentDO.getComponentType())){
                weAppComponentDO.componentType = componentDO.getComponentType();
            }

            weAppComponentDO.styleBinding.putAll(params);

            String str = componentDO.getDataBinding();

            if (!TextUtils.isEmpty(str)) {
                // The string may be a bare JSON object or a fragment like "dataBinding":{...}. In
                // the fragment case, the text after the 14-character key-and-colon is read with a
                // streaming reader that reads one object.
                int index = str.indexOf("\"dataBinding\":");
                if (index != -1) {
                    str = str.substring(index + 14);
                }

                HashMap<String, Object> map = index != -1
                        ? new JSONReader(new StringReader(str)).readObject(HashMap.class)
                        : JSONObject.parseObject(str, HashMap.class);

                if (map != null) {
                    // Parsed entries go over the template's dataBinding, so node keys win.
                    weAppComponentDO.dataBinding.putAll(map);
                }
            }

            // Substitution runs after both merges, so placeholders brought in by node bindings are
            // replaced too. pageId comes from the merged style, so either the node or the template
            // can set it.
            replaceComponentId(weAppComponentDO, "${_componentId_}", componentDO.getComponentId());

            if (weAppComponentDO.styleBinding.containsKey("pageId")) {
                Object pageId = weAppComponentDO.styleBinding.get("pageId");
                if (pageId != null && !TextUtils.isEmpty(pageId.toString())) {
                    replaceComponentId(weAppComponentDO, "${_pageId_}", pageId.toString());
                }
            }

            injectTagToComponentInitMap(componentDO, weAppComponentDO);
        } catch (Exception e) {
            Log.e("WeAppComponentBuilder", "parse component error!", e);
            return null;
        }

        return weAppComponentDO;
    }

    /**
     * Replaces the token in dataBinding values, in event action params (keys and values), in the
     * foreach array and template, in condition sides and bindings, and in cell and subView trees,
     * recursing into nested components. dataBinding keys stay unchanged.
     */
    private void replaceComponentId(WeAppComponentDO weAppComponentDO, String oldValue, String newValue) {
        replaceEntryValue(weAppComponentDO.dataBinding, oldValue, newValue);

        if (weAppComponentDO.events != null) {
            for (WeAppEventDO eventDO : weAppComponentDO.events) {
                for (WeAppActionDO actionDO : eventDO.actions) {
                    replaceEntry(actionDO.param, oldValue, newValue);
                }
            }
        }

        if (weAppComponentDO.foreach != null) {
            WeAppForeachDO foreachDO = weAppComponentDO.foreach;
            // The foreach template is visited only when array is set.
            if (foreachDO.array != null) {
                foreachDO.array = foreachDO.array.replace(oldValue, newValue);
                replaceComponentId(foreachDO.template, oldValue, newValue);
            }
        }

        if (weAppComponentDO.conditions != null) {
            for (WeAppConditionDO conditionDO : weAppComponentDO.conditions) {
                if (conditionDO.left != null) {
                    conditionDO.left = conditionDO.left.replace(oldValue, newValue);
                }

                if (conditionDO.right != null) {
                    conditionDO.right = conditionDO.right.replace(oldValue, newValue);
                }
                replaceEntryValue(conditionDO.dataBinding, oldValue, newValue);
            }
        }

        replaceSubComponents(weAppComponentDO.cell, oldValue, newValue);
        replaceSubComponents(weAppComponentDO.subViews, oldValue, newValue);

    }

    private void replaceSubComponents(List<WeAppComponentDO> subViews, String oldValue, String newValue) {
        if (subViews != null) {
            for (WeAppComponentDO componentDO : subViews) {
                replaceComponentId(componentDO, oldValue, newValue);
            }
        }

    }

    /**
     * Rebuilds the map so keys can change as well. Nested maps are copied and processed
     * recursively, and other values pass through. If two keys become equal after replacement, the
     * one iterated later wins.
     */
    private void replaceEntry(Map<String, Object> actionDO, String oldValue, String newValue) {
        if (actionDO != null) {
            HashMap<String, Object> map = new HashMap<>();
            for (Map.Entry<String, Object> entry : actionDO.entrySet()) {
                String key = entry.getKey();
                if (key instanceof String) {
                    key = key.replace(oldValue, newValue);
                }
                Object value = entry.getValue();
                if (value instanceof String) {
                    String v = ((String) value).replace(oldValue, newValue);
                    map.put(key, v);
                } else if (value instanceof Map) {
                    HashMap<String, Object> om = new HashMap<>();
                    om.putAll((Map<String, Object>) value);
                    replaceEntry(om, oldValue, newValue);
                    map.put(key, om);
                } else {
                    map.put(key, value);
                }
            }
            actionDO.clear();
            actionDO.putAll(map);
        }
    }

    /**
     * Changes only top-level String values in place. setValue leaves the key set alone, so the
     * iteration is not disturbed. Nested maps and keys stay unchanged.
     */
    private void replaceEntryValue(Map<String, Object> actionDO, String oldValue, String newValue) {
        if (actionDO != null) {
            for (Map.Entry<String, Object> entry : actionDO.entrySet()) {
                Object value = entry.getValue();
                if (value instanceof String) {
                    String v = ((String) value).replace(oldValue, newValue);
                    entry.setValue(v);
                }
            }

        }
    }

    /**
     * Builds the component as JSON text: the merged styleBinding, the raw dataBinding fragment,
     * then the template, all wrapped in braces and parsed. Both strings must therefore be
     * key:value fragments, not whole objects. Unlike fastMerge, it does no pageId substitution.
     */
    private WeAppComponentDO merge(ComponentDO componentDO, ComponentTemplateDO componentTemplateDO) {
        StringBuilder jsonString = new StringBuilder("{");
        // styleBinding
        Map<String, Object> params = new HashMap<>();
        if (componentTemplateDO.getStyleBinding() != null) {
            params.putAll(componentTemplateDO.getStyleBinding());
        }
        if (componentDO.getStyleBinding() != null) {
            params.putAll(componentDO.getStyleBinding());
        }
        String sbJsonString = JSON.toJSONString(params);
        jsonString.append("\"styleBinding\":").append(sbJsonString).append(",");

        // dataBinding
        if (!TextUtils.isEmpty(componentDO.getDataBinding())) {
            jsonString.append(componentDO.getDataBinding()).append(",");
        }

        // template
        String componentTemplate = componentTemplateDO.getTemplate();
        if (!TextUtils.isEmpty(componentTemplate)) {
            // Replaces ${_componentId_} as plain text anywhere in the template.
            componentTemplate = componentTemplate.replace("${_componentId_}", componentDO.getComponentId());
        }
        jsonString.append(componentTemplate);

        jsonString.append("}");
        WeAppComponentDO weAppComponentDO = null;
        try {
            weAppComponentDO = WeAppJsonUtils.fromJson(jsonString.toString(), WeAppComponentDO.class);
            injectTagToComponentInitMap(componentDO, weAppComponentDO);
        } catch (Exception e) {
            Log.e("WeAppComponentBuilder", "parse component error!", e);
            return null;
        }

        return weAppComponentDO;
    }

    /**
     * The tag is JSON whose entries are added to initMapping, or become initMapping when it is
     * null. A tag that fails to parse is logged and ignored, and the component is kept.
     */
    private void injectTagToComponentInitMap(ComponentDO componentDO, WeAppComponentDO weAppComponentDO) {
        String initTag = componentDO.getTag();
        if (!TextUtils.isEmpty(initTag)) {
            try {
                HashMap<String, Object> map = JSON.parseObject(initTag, HashMap.class);
                if (weAppComponentDO.initMapping == null) {
                    weAppComponentDO.initMapping = map;
                } else {
                    weAppComponentDO.initMapping.putAll(map);
                }
            } catch (Exception e) {
                Log.e("WeAppComponentBuilder", "parse tag error!tag=" + initTag);
            }
        }
    }
}
