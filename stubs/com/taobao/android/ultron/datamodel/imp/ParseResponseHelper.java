// Stand-in for the Ultron data-model SDK class ParseResponseHelper: only what the app calls.
package com.taobao.android.ultron.datamodel.imp;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.DynamicTemplate;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * Reads an Ultron response into its DMContext. The response body holds "data" (component JSON by
 * key), "hierarchy" ("root" and "structure": key to child keys), "linkage", "endpoint" and
 * "container" ("data": the templates, each with name, version, url, type list and containerType).
 * A body that carries a root replaces the held hierarchy; one without only updates the keys it
 * names. Components read again are merged through the engine's parse module.
 */
public class ParseResponseHelper {
    /** The templates last seen per business name, for the request's endpoint meta. */
    private static final Map<String, List<TemplateInfo>> TEMPLATE_INFOS = new HashMap<>();

    private final DMContext dmContext;

    public ParseResponseHelper(com.taobao.android.ultron.datamodel.imp.DMContext arg0) {
        this.dmContext = arg0;
    }

    public ParseResponseHelper() {
        this(null);
    }

    public static java.util.List<com.taobao.android.ultron.datamodel.imp.ParseResponseHelper.TemplateInfo> getTemplateInfo(Object arg0, String arg1) {
        synchronized (TEMPLATE_INFOS) {
            List<TemplateInfo> infos = TEMPLATE_INFOS.get(arg1);
            return infos == null ? null : new ArrayList<>(infos);
        }
    }

    /** Bytes are UTF-8 JSON, gzip-compressed when the context was made for gzip. */
    public void parseResponse(byte[] arg0) {
        if (arg0 == null || dmContext == null) {
            return;
        }
        byte[] bytes = arg0;
        if (dmContext.isGzip()) {
            try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(arg0));
                    ByteArrayOutputStream out = new ByteArrayOutputStream()) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                bytes = out.toByteArray();
            } catch (IOException e) {
                return;
            }
        }
        parseResponse(JSON.parseObject(new String(bytes, StandardCharsets.UTF_8)));
    }

    public void parseResponse(JSONObject response) {
        if (response == null || dmContext == null) {
            return;
        }
        JSONObject body = response;
        // A whole mtop answer carries the Ultron body one level down, under "data".
        if (!body.containsKey("hierarchy") && body.get("data") instanceof JSONObject
                && ((JSONObject) body.get("data")).containsKey("hierarchy")) {
            body = body.getJSONObject("data");
        }

        JSONObject container = body.getJSONObject("container");
        if (container != null && container.getJSONArray("data") != null) {
            parseTemplates(container.getJSONArray("data"));
        }

        JSONObject hierarchy = body.getJSONObject("hierarchy");
        if (hierarchy != null) {
            JSONObject structure = hierarchy.getJSONObject("structure");
            if (hierarchy.getString("root") != null) {
                dmContext.rootKey = hierarchy.getString("root");
                dmContext.structure = structure != null ? structure : new JSONObject();
            } else if (structure != null) {
                dmContext.structure.putAll(structure);
            }
        }

        JSONObject linkage = body.getJSONObject("linkage");
        if (linkage != null) {
            dmContext.linkage = linkage;
        }
        if (body.getJSONObject("endpoint") != null) {
            dmContext.endpoint = body.getJSONObject("endpoint");
        }

        JSONObject data = body.getJSONObject("data");
        if (data != null) {
            ParseModule parseModule = dmContext.getEngine().getParseModule();
            for (String key : data.keySet()) {
                JSONObject componentJson = data.getJSONObject(key);
                if (componentJson == null) {
                    continue;
                }
                DynamicTemplate template = templateOf(componentJson.getString("type"));
                String containerType = template != null && template.containerType != null
                        ? template.containerType.toString() : "native";
                JSONObject containerInfo = template != null ? (JSONObject) JSON.toJSON(template) : null;
                DMComponent component = new DMComponent(key, componentJson, containerType, containerInfo);
                DMComponent old = dmContext.renderComponentMap.get(key);
                if (old != null) {
                    DMComponent merged = parseModule.mergeComponent(component, old);
                    component = merged != null ? merged : component;
                }
                dmContext.renderComponentMap.put(key, component);
            }
        }
        linkChildren();
    }

    /** Replaces the context's templates by this list and notes them for the business name. */
    private void parseTemplates(JSONArray templates) {
        dmContext.dynamicTemplateList.clear();
        List<TemplateInfo> infos = new ArrayList<>();
        for (Object item : templates) {
            if (!(item instanceof JSONObject)) {
                continue;
            }
            JSONObject json = (JSONObject) item;
            DynamicTemplate template = new DynamicTemplate();
            template.name = json.getString("name");
            template.version = json.getString("version");
            template.url = json.getString("url");
            template.type = json.getJSONArray("type");
            template.containerType = json.getString("containerType");
            dmContext.dynamicTemplateList.add(template);
            TemplateInfo info = new TemplateInfo();
            info.name = template.name;
            info.version = template.version;
            infos.add(info);
        }
        synchronized (TEMPLATE_INFOS) {
            TEMPLATE_INFOS.put(dmContext.getBizName(), infos);
        }
    }

    /** The template whose type list names this component type, or null. */
    private DynamicTemplate templateOf(String type) {
        if (type == null) {
            return null;
        }
        for (DynamicTemplate template : dmContext.dynamicTemplateList) {
            if (template.type != null && template.type.contains(type)) {
                return template;
            }
        }
        return null;
    }

    /** Sets each component's children (and each child's parent) from the structure. */
    private void linkChildren() {
        for (DMComponent component : dmContext.renderComponentMap.values()) {
            component.getChildren().clear();
            JSONArray childKeys = dmContext.structure.getJSONArray(component.getKey());
            if (childKeys == null) {
                continue;
            }
            for (Object childKey : childKeys) {
                DMComponent child = childKey == null ? null : dmContext.renderComponentMap.get(childKey.toString());
                if (child != null) {
                    component.getChildren().add(child);
                    child.setParent(component);
                }
            }
        }
    }

    public static class TemplateInfo {
        public String name;
        public String version;
    }
}
