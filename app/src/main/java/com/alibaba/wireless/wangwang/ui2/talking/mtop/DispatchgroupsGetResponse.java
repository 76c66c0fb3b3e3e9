/*
 * Response wrapper whose getData override narrows the base return type to
 * DispatchgroupsGetResponseData, returning null until the field is filled.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.BaseOutDo;

public class DispatchgroupsGetResponse extends BaseOutDo{
    private DispatchgroupsGetResponseData data;

    static {
        ReportUtil.addClassCallTime(1572710853);
    }

    @Override
    public DispatchgroupsGetResponseData getData() {
        return this.data;
    }
    public void setData(DispatchgroupsGetResponseData data) {
        this.data = data;
    }

}
