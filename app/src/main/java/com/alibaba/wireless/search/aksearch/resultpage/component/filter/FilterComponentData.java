package com.alibaba.wireless.search.aksearch.resultpage.component.filter;

import com.alibaba.wireless.roc.data.ComponentData;

public class FilterComponentData implements ComponentData {

    /**
     * 排序列表SN数据
     */
    public String tabs;

    /**
     * 埋点
     */
    public String trackInfo;

    /**
     * 是否展示筛选按钮
     */
    public boolean canShowFilterButton;

    /**
     * 是否可切换单列/双列
     */
    public boolean canSwitchMultiColumn;

    /**
     * One quick sort entry of the filter bar: the text shown, the sort it asks for ("price" shows
     * the order icon) and whether it is the chosen one.
     */
    public static class QuickSortItem {
        public String title;
        public String sortType;
        public boolean selected;
    }
}
