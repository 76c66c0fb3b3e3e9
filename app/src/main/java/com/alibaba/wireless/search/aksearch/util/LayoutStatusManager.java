/*
 * Remembers, per key chosen by the caller, whether a result list shows as a staggered grid or as a
 * plain list. The map lives on a singleton that a holder class creates on first use. An unknown
 * key or an empty value reads as list, so the map needs no preset entries, and clean forgets all
 * keys.
 */
package com.alibaba.wireless.search.aksearch.util;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 类名 LayoutStatusManager
 * 包名 com.alibaba.wireless.search.aksearch.util
 * 类描述：图片以及布局的展现状态
 */
public class LayoutStatusManager {

    public static final String LAYOUT_TYPE_GRID = "staggered";
    public static final String LAYOUT_TYPE_LIST = "list";

    private final Map<String, String> layoutStatusMap = new HashMap<>();

    private LayoutStatusManager() {

    }

    public static LayoutStatusManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public String getLayoutStatus(String key) {
        if (!TextUtils.isEmpty(layoutStatusMap.get(key))) {
            return layoutStatusMap.get(key);
        }
        return LAYOUT_TYPE_LIST;
    }

    public boolean isStaggered(String key) {
        return LAYOUT_TYPE_GRID.equals(getLayoutStatus(key));
    }

    public void updateLayoutStatus(String key, String layoutType) {
        // A null or empty type is stored as list, so the stored value matches what getLayoutStatus
        // would report for it.
        String type = TextUtils.isEmpty(layoutType) ? LAYOUT_TYPE_LIST : layoutType;
        layoutStatusMap.put(key, type);
    }

    public void clean() {
        layoutStatusMap.clear();
    }

    private static class InstanceHolder {
        private static final LayoutStatusManager INSTANCE = new LayoutStatusManager();
    }

}
