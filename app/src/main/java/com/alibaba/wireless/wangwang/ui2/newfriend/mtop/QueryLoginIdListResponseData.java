/*
 * Holds the response payload as dataModel, a public list of MobileContactData entries. It is read
 * directly with no accessor and may be null.
 */
package com.alibaba.wireless.wangwang.ui2.newfriend.mtop;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryLoginIdListResponseData implements IMTOPDataObject {
    public List<MobileContactData> dataModel;

    static {
        ReportUtil.addClassCallTime(-1879663695);
        ReportUtil.addClassCallTime(-350052935);
    }
}
