/*
 * Data for an agent selling component: order-status counters, a list of spacex content items,
 * style and header maps, and observable fields for the order number text and for whether the
 * title, content and order number are shown.
 */
package com.alibaba.wireless.workbench.component.agent;

import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.POJOField;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.roc.data.BaseMVVMComponentData;
import com.alibaba.wireless.workbench.component.WorkbenchCommonStyle;
import com.alibaba.wireless.workbench.component.spacex.common.WorkbenchCommonSpacexContentPOJO;

import java.util.List;
import java.util.Map;

public class AgentSellPOJO extends BaseMVVMComponentData {

    /**
     * The fully qualified type is the same class as the imported WorkbenchCommonStyle; it is
     * created eagerly, so it is non-null from construction.
     */
    @POJOField
    public com.alibaba.wireless.workbench.component.WorkbenchCommonStyle style = new WorkbenchCommonStyle();

    public Map<String, Object> header;

    public Map<String, Object> componentStyle;

    /**
     * These counters are primitive ints, so any count that is never assigned stays 0.
     */
    public int waitCommentCnt;

    public int waitSendCnt;

    public int refundCnt;

    public int waitPayCnt;

    public int waitReceiveCnt;

    public int waitOrderNum;

    /**
     * As a primitive, this flag is false unless it is set.
     */
    public boolean isExtraData;

    @UIField
    public List<WorkbenchCommonSpacexContentPOJO> content;

    /**
     * Each observable field is built at construction, so it exists before any value is set on it.
     */
    public OBField<String> orderNum = new OBField<>();

    public OBField<Boolean> isShowOrderNum = new OBField<>();

    public OBField<Boolean> isShowTitle = new OBField<>();

    public OBField<Boolean> isShowContent = new OBField<>();
}
