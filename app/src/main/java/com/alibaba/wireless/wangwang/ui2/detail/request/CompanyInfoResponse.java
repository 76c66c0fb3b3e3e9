/*
 * Response wrapper for the company-info call; getData overrides the BaseOutDo accessor to return
 * the typed CompanyInfo payload, which is null until setData runs.
 */
package com.alibaba.wireless.wangwang.ui2.detail.request;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.BaseOutDo;

public class CompanyInfoResponse extends BaseOutDo {
    private CompanyInfo data;

    static {
        ReportUtil.addClassCallTime(-265600840);
    }

    @Override
    public CompanyInfo getData() {
        return data;
    }

    public void setData(CompanyInfo data) {
        this.data = data;
    }
}
