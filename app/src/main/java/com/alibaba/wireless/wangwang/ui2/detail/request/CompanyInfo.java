/*
 * Empty MTOP data object used as the payload type of CompanyInfoResponse; it declares no fields.
 */
package com.alibaba.wireless.wangwang.ui2.detail.request;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CompanyInfo implements IMTOPDataObject {
    static {
        ReportUtil.addClassCallTime(1641484119);
        ReportUtil.addClassCallTime(-350052935);
    }
}
