/*
 * Response wrapper whose getData override returns the typed GetVirtualNumberData payload, or null
 * while none has been set.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.BaseOutDo;

public class GetVirtualNumberResponse extends BaseOutDo{
    private GetVirtualNumberData data;

    static {
        ReportUtil.addClassCallTime(-2146571869);
    }

    @Override
    public GetVirtualNumberData getData() {
        return this.data;
    }
    public void setData(GetVirtualNumberData data) {
        this.data = data;
    }

}
