/*
 * Response wrapper that returns the MtopAliWwWwpersonalinfoResponseData payload through a typed
 * getData override, null while no payload has been set.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopAliWwWwpersonalinfoResponse extends BaseOutDo{
    private MtopAliWwWwpersonalinfoResponseData data;

    static {
        ReportUtil.addClassCallTime(1213473473);
    }

    @Override
    public MtopAliWwWwpersonalinfoResponseData getData() {
        return this.data;
    }
    public void setData(MtopAliWwWwpersonalinfoResponseData data) {
        this.data = data;
    }

}
