/*
 * Holds the data for an invitation workbench component: counts, styling, the invitation list and
 * its more-links. It also holds observable OBField flags and messages, one set per section, that
 * switch each section between content and error display.
 */
package com.alibaba.wireless.workbench.component.invitation;

import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.POJOField;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.roc.data.ComponentData;
import com.alibaba.wireless.workbench.component.WorkbenchCommonStyle;

import java.util.List;
import java.util.Map;

public class InvitationPOJO implements ComponentData {
    /**
     * Extra is a non-static inner class, so creating one needs an enclosing InvitationPOJO
     * instance.
     */
    public class Extra {
        public int count;
        public boolean showDacu;
    }

    /**
     * style is created eagerly, so a new instance never has it null until reassigned.
     */
    @POJOField
    public WorkbenchCommonStyle style = new WorkbenchCommonStyle();
    public String type;
    public int acceptCount;
    public int count;
    public Map<String, Object> componentStyle;

    /**
     * Each OBField wrapper is created with the instance, so callers can use it without a null
     * check.
     */
    public OBField<Boolean> isShowTitle = new OBField<>();//是否显示title
    @UIField
    public List<WorkbenchInvitationContextPOJO> list;//数据列表
    public OBField<Boolean> isShowContent = new OBField<>();//是否显示content
    public OBField<String> errorMsg = new OBField<>();//错误提示（暂无网络 暂无收到的邀约 暂无数据）
    public OBField<Boolean> isShowError = new OBField<>();//是否显示错误提示

    public OBField<Boolean> isShowPTContent = new OBField<>();//是否显示处理邀约content
    public OBField<String> ptErrorMsg = new OBField<>();//处理邀约错误提示（暂无网络 暂无收到的邀约 暂无数据）
    public OBField<Boolean> isShowPTError = new OBField<>();//是否显示处理邀约错误提示

    /**
     * Unlike the OBFields, extra, header, list and the maps stay null until assigned.
     */
    public Extra extra;
    public Map<String, Object> header;

    @UIField
    public String pendingListUrl;//待处理邀约查看更多链接
    @UIField
    public String acceptListUrl;//已处理邀约查看更多链接

}
