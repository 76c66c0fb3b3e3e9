/*
 * Bound data for the filter component: the filter JSON string, a view type and tracking info.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.sn;

import com.alibaba.wireless.roc.data.ComponentData;

public class SNFilterComponentData implements ComponentData {

    /**
     * 筛选字符串
     */
    public String snFilters;

    public String viewType;

    /**
     * 埋点
     */
    public String trackInfo;
}
