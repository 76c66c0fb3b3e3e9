/*
 * Mtop response envelope whose typed getData override returns the MtopTimestampResponseData
 * payload set on it.
 */
package com.alibaba.wireless.util.timestamp;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTimestampResponse extends BaseOutDo {
    private MtopTimestampResponseData data;

    static {
        ReportUtil.addClassCallTime(-1291125639);
    }

    @Override
    public MtopTimestampResponseData getData() {
        return data;
    }

    public void setData(MtopTimestampResponseData data) {
        this.data = data;
    }
}
