/*
 * Holds one static page lifecycle id for the whole process. Reads turn an empty value or the text
 * "null" into a real null, so callers need only a null check.
 */
package com.alibaba.wireless.search.aksearch.util;

import android.text.TextUtils;

public class PageLifecycleManager {
    private static String pageLifecycleId;

    public static String getPageLifecycleId() {
        if (TextUtils.isEmpty(pageLifecycleId) || "null".equals(pageLifecycleId)) {
            pageLifecycleId = null;
        }
        return pageLifecycleId;

    }

    public static void setPageLifecycleId(String pageLifecycleId) {
        PageLifecycleManager.pageLifecycleId = pageLifecycleId;
    }

    public static void reset(){
        setPageLifecycleId(null);
    }
}
