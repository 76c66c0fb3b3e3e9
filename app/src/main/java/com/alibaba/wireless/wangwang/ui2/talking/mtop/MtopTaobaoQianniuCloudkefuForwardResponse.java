/*
 * Response wrapper for the forward call. getData overrides the base method to return the typed
 * MtopTaobaoQianniuCloudkefuForwardResponseData payload and is null until setData is called.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoQianniuCloudkefuForwardResponse extends BaseOutDo{
    private MtopTaobaoQianniuCloudkefuForwardResponseData data;

    static {
        ReportUtil.addClassCallTime(-174434429);
    }

	@Override
    public MtopTaobaoQianniuCloudkefuForwardResponseData getData() {
        return this.data;
    }
    public void setData(MtopTaobaoQianniuCloudkefuForwardResponseData data) {
        this.data = data;
    }
}
