/*
 * Fetches component templates for a list of ids from the shared ComponentStore singleton. It first
 * passes the store every id it does not yet hold through ensureComponentTemplatesExist, then reads
 * each id again and returns only the templates found, keyed by id.
 */
package com.alibaba.wireless.library.widget.crossui.util;

import com.alibaba.wireless.library.widget.crossui.component.ComponentStore;
import com.alibaba.wireless.library.widget.crossui.component.model.ComponentTemplateDO;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class ROCHelper {

    public static Map<String, ComponentTemplateDO> getComponentTemplates(List<String> componentTemplateIds) {
        Map<String, ComponentTemplateDO> ret = new HashMap<>(componentTemplateIds.size());
        // The ensure step must run before the lookups. Any id for which the store still returns
        // null afterwards is left out of the map, and a repeated id gives a single entry.
        ensureComponentTemplatesExist(componentTemplateIds);
        for (String componentTemplateId : componentTemplateIds) {
            ComponentTemplateDO componentTemplate = ComponentStore.instance().getWeexComponentTemplate(componentTemplateId);
            if (componentTemplate != null) {
                ret.put(componentTemplateId, componentTemplate);
            }
        }
        return ret;
    }

    private static void ensureComponentTemplatesExist(List<String> componentTemplateIds) {
        // A set, so an id listed twice is passed to the store once; ids the store already holds
        // are not included.
        HashSet<String> templates = new HashSet<>();
        for (String componentTemplateId : componentTemplateIds) {
            String id = componentTemplateId;
            if (ComponentStore.instance().getWeexComponentTemplate(id) == null) {
                templates.add(id);
            }
        }
        ComponentStore.instance().ensureComponentTemplatesExist(templates);
    }
}
