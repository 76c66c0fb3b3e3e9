/*
 * Data holder for an entry card component, with a style, a list of content items, a sub-data key
 * and flag, and two observable visibility flags.
 */
package com.alibaba.wireless.workbench.component.entry;

import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.POJOField;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.roc.data.BaseMVVMComponentData;
import com.alibaba.wireless.workbench.component.WorkbenchCommonStyle;
import com.alibaba.wireless.workbench.component.spacex.common.WorkbenchCommonSpacexContentPOJO;

import java.util.List;

public class EntryCardPOJO extends BaseMVVMComponentData {
    /**
     * Style gets a fresh instance here, so it is non-null before any data arrives.
     */
    @POJOField
    public WorkbenchCommonStyle style = new WorkbenchCommonStyle();
    /**
     * Content has no initializer and stays null until assigned.
     */
    @UIField
    public List<WorkbenchCommonSpacexContentPOJO> content;
    public String subDataKey;
    public boolean isExtraData;
    /**
     * Both OBField wrappers are created up front and hold no value set here.
     */
    public OBField<Boolean> isShowTitle = new OBField<Boolean>();
    public OBField<Boolean> isShowContent = new OBField<Boolean>();
}
