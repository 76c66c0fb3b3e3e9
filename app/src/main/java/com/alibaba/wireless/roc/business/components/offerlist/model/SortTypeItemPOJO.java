/*
 * Data for one sort option: its shown name (the UI-bound field), its sort type key and whether it
 * is selected.
 */
package com.alibaba.wireless.roc.business.components.offerlist.model;

import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.roc.data.ComponentData;

/**
 * <p/>
 * 排序类型POJO
 */
public class SortTypeItemPOJO implements ComponentData {
    @UIField
    public String sortName;
    public String sortType;
    public boolean selected;
}
