// Stand-in for the Ultron data-model SDK class DMContext: only what the app calls.
package com.taobao.android.ultron.datamodel.imp;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.DynamicTemplate;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What one Ultron page holds after its responses were parsed (see ParseResponseHelper): the
 * components by key, the hierarchy (root key and structure: key to child keys), the linkage
 * (common, signature, input), the endpoint and the templates of the "container" section.
 */
public class DMContext {
    private final boolean gzip;
    private final android.content.Context context;
    private final DMEngine engine = new DMEngine();
    private String bizName;
    final Map<String, DMComponent> renderComponentMap = new LinkedHashMap<>();
    final List<DynamicTemplate> dynamicTemplateList = new ArrayList<>();
    JSONObject structure = new JSONObject();
    String rootKey;
    JSONObject linkage = new JSONObject();
    JSONObject endpoint;

    public DMContext(boolean arg0, android.content.Context arg1) {
        this.gzip = arg0;
        this.context = arg1;
    }

    public DMContext() {
        this(false, null);
    }

    boolean isGzip() { return gzip; }

    public String getBizName() { return bizName; }
    public com.alibaba.fastjson.JSONObject getCommon() { return linkage.getJSONObject("common"); }

    /** The component with this key, else the first one whose tag is this name. */
    public com.taobao.android.ultron.common.model.IDMComponent getComponentByName(String arg0) {
        if (arg0 == null) {
            return null;
        }
        DMComponent byKey = renderComponentMap.get(arg0);
        if (byKey != null) {
            return byKey;
        }
        for (DMComponent component : renderComponentMap.values()) {
            if (arg0.equals(component.getTag())) {
                return component;
            }
        }
        return null;
    }

    /** The components to render: the leaves under the root, in hierarchy order. */
    public java.util.List<com.taobao.android.ultron.common.model.IDMComponent> getComponents() {
        return getComponentsByRoot(rootKey);
    }

    /** The leaves under the given key, depth first in the order of the structure's child lists. */
    public java.util.List<com.taobao.android.ultron.common.model.IDMComponent> getComponentsByRoot(String arg0) {
        List<IDMComponent> result = new ArrayList<>();
        if (arg0 != null) {
            collectLeaves(arg0, result, new java.util.HashSet<String>());
        }
        return result;
    }

    private void collectLeaves(String key, List<IDMComponent> out, java.util.Set<String> seen) {
        if (!seen.add(key)) {
            return;
        }
        JSONArray childKeys = structure.getJSONArray(key);
        if (childKeys == null || childKeys.isEmpty()) {
            DMComponent component = renderComponentMap.get(key);
            if (component != null) {
                out.add(component);
            }
            return;
        }
        for (Object child : childKeys) {
            if (child != null) {
                collectLeaves(child.toString(), out, seen);
            }
        }
    }

    public android.content.Context getContext() { return context; }
    public java.util.List<DynamicTemplate> getDynamicTemplateList() { return dynamicTemplateList; }
    public com.alibaba.fastjson.JSONObject getEndpoint() { return endpoint; }
    public com.taobao.android.ultron.datamodel.imp.DMEngine getEngine() { return engine; }

    /** The keys of the components whose change asks for an async request (linkage "input"). */
    public com.alibaba.fastjson.JSONArray getInput() { return linkage.getJSONArray("input"); }

    public com.alibaba.fastjson.JSONObject getLinkage() { return linkage; }
    public java.util.Map<String, com.taobao.android.ultron.datamodel.imp.DMComponent> getRenderComponentMap() { return renderComponentMap; }
    public com.taobao.android.ultron.common.model.IDMComponent getRootComponent() { return rootKey == null ? null : renderComponentMap.get(rootKey); }
    public Object getStructure() { return structure; }

    /** Forgets everything parsed so far; the engine and its modules stay. */
    public void reset() {
        renderComponentMap.clear();
        dynamicTemplateList.clear();
        structure = new JSONObject();
        rootKey = null;
        linkage = new JSONObject();
        endpoint = null;
    }
}
