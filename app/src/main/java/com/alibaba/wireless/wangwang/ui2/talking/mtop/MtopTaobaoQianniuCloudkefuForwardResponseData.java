/*
 * Forward result with public fields: an integer error code, error map and message strings, and a
 * boolean module that stays false when it is not filled.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoQianniuCloudkefuForwardResponseData implements IMTOPDataObject {
    public int errorCode;
    public String errorMap;
    public String errorMessage;
    public boolean module;

    static {
        ReportUtil.addClassCallTime(1777156557);
        ReportUtil.addClassCallTime(-350052935);
    }
}
