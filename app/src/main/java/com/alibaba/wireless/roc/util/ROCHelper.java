/*
 * Thin front over ComponentStore for two kinds of templates: Weex component templates and Rx JS
 * bundles. The batch getters first ask the store to ensure that every id missing locally exists.
 * They then read each id back and return only those found, keyed by id.
 */
package com.alibaba.wireless.roc.util;

import android.text.TextUtils;

import com.alibaba.wireless.roc.model.ComponentTemplateDO;
import com.alibaba.wireless.roc.store.ComponentStore;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class ROCHelper {

    private static void ensureComponentTemplatesExist(List<String> ids) {
        // A HashSet drops duplicate ids, so each missing id is requested once.
        HashSet<String> notExistIds = new HashSet<String>();
        for (String id : ids) {
            ComponentTemplateDO templateDO = ComponentStore.instance().getWeexComponentTemplate(id);
            if (templateDO == null) {
                notExistIds.add(id);
            }
        }
        // Called even when the set is empty.
        ComponentStore.instance().ensureComponentTemplatesExist(notExistIds);
    }

    public static Map<String, ComponentTemplateDO> getComponentTemplates(List<String> ids) {
        Map<String, ComponentTemplateDO> result = new HashMap<String, ComponentTemplateDO>(ids.size());
        ensureComponentTemplatesExist(ids);
        for (String id : ids) {
            ComponentTemplateDO templateDO = ComponentStore.instance().getWeexComponentTemplate(id);
            if (templateDO != null) {
                result.put(id, templateDO);
            }
        }
        return result;
    }

    public static void ensureRxTemplatesExist(List<String> ids) {
        HashSet<String> notExistIds = new HashSet<String>();
        for (String id : ids) {
            String templateDO = ComponentStore.instance().getRxJsBundle(id);
            // Only null counts as missing here, so an empty bundle is not requested again, yet
            // getRxTemplates below leaves empty bundles out of its result.
            if (templateDO == null) {
                notExistIds.add(id);
            }
        }
        ComponentStore.instance().ensureRxTemplatesExist(notExistIds);
    }

    public static String getRxTemplate(String id){
        return ComponentStore.instance().getRxJsBundle(id);
    }

    public static Map<String, String> getRxTemplates(List<String> ids) {
        // Ids that still have no bundle after the ensure step are simply absent from the map, so
        // callers must check each get.
        Map<String, String> result = new HashMap<String, String>(ids.size());
        ensureRxTemplatesExist(ids);
        for (String id : ids) {
            String templateDO = ComponentStore.instance().getRxJsBundle(id);
            if (!TextUtils.isEmpty(templateDO)) {
                result.put(id, templateDO);
            }
        }
        return result;
    }
}
