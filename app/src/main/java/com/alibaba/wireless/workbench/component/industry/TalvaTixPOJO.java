/*
 * Carries the data for one industry workbench component. Plain fields hold amounts, error details
 * and style maps, while OBField flags and a message hold what the view shows. It implements
 * ComponentData, and its list holds TalvaTixContentPOJO entries.
 */
package com.alibaba.wireless.workbench.component.industry;

import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.POJOField;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.roc.data.ComponentData;
import com.alibaba.wireless.workbench.component.WorkbenchCommonStyle;

import java.util.List;
import java.util.Map;

public class TalvaTixPOJO implements ComponentData {

    @POJOField
    public WorkbenchCommonStyle style = new WorkbenchCommonStyle();

    @UIField
    public List<TalvaTixContentPOJO> list;
    public String buyerAmount;
    public String conversionPercent;
    public String salesAmount;
    public boolean hasError;
    public String errorMsg;
    public String errorCode;
    public Map<String, Object> componentStyle;
    public Map<String, Object> header;

    /**
     * These display switches and the eMsg message are wrapped in OBField, unlike the plain error
     * fields above.
     */
    public OBField<Boolean> isShowTitle = new OBField<>();
    public OBField<Boolean> isShowContent = new OBField<>();
    public OBField<String> eMsg = new OBField<>();
    public OBField<Boolean> isShowError = new OBField<>();

}
