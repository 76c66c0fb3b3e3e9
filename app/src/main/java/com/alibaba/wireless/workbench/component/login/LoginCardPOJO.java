package com.alibaba.wireless.workbench.component.login;

import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.roc.data.ComponentData;
import com.alibaba.wireless.workbench.component.spacex.common.WorkbenchCommonSpacexContentPOJO;

import java.util.List;

/**
 *
 * 我 页-登录框数据
 *
 */
public class LoginCardPOJO implements ComponentData {

    /**
     * Up to three login texts, filled in order from the named entries of content.
     */
    public OBField<String> loginText1 = new OBField<>();
    //this field to trigger to refresh item
    public OBField<Boolean> isShowLoginText1 = new OBField<>();
    public OBField<String> loginText2 = new OBField<>();
    //this field to trigger to refresh item
    public OBField<Boolean> isShowLoginText2 = new OBField<>();
    public OBField<String> loginText3 = new OBField<>();
    //this field to trigger to refresh item
    public OBField<Boolean> isShowLoginText3 = new OBField<>();
    public String subDataKey;
    public List<WorkbenchCommonSpacexContentPOJO> content;
}
