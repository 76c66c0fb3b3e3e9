/*
 * Data holder for a card component with two lists of product entries, pvList and saleList, plus a
 * style object, untyped componentStyle and header maps, a time label and a show flag.
 */
package com.alibaba.wireless.workbench.component.performance;

import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.POJOField;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.roc.data.ComponentData;
import com.alibaba.wireless.workbench.component.WorkbenchCommonStyle;

import java.util.List;
import java.util.Map;

public class ProductPerformanceCardPOJO implements ComponentData{
    /**
     * Created at construction, so style is non-null until something assigns over it.
     */
    @POJOField
    public WorkbenchCommonStyle style = new WorkbenchCommonStyle();

    @UIField
    public List<ProductPerformanceData> pvList;

    @UIField
    public List<ProductPerformanceData> saleList;

    public Map<String, Object> componentStyle;
    public Map<String, Object> header;

    /**
     * Both fields are created up front, so their values can be set without first creating the
     * holder.
     */
    public OBField<String> time = new OBField<>();
    public OBField<Boolean> show = new OBField<>();
}
