/*
 * Data for an activity card component: a style object created up front, a result list of activity
 * items, observable title, time and show values, and untyped maps for component style and header.
 */
package com.alibaba.wireless.workbench.component.activity;

import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.POJOField;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.roc.data.ComponentData;
import com.alibaba.wireless.workbench.component.WorkbenchCommonStyle;

import java.util.List;
import java.util.Map;

public class WorkbenchActivityCardPOJO implements ComponentData {
    /**
     * Created eagerly, so style is non-null even before any data is assigned.
     */
    @POJOField
    public WorkbenchCommonStyle style = new WorkbenchCommonStyle();

    @UIField
    public List<WorkbenchActivityListData> result;

    public OBField<String> title = new OBField<>();

    public OBField<String> time = new OBField<>();

    public OBField<Boolean> show = new OBField<>();

    public Map<String, Object> componentStyle;

    public Map<String, Object> header;
}
