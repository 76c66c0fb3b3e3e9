/*
 * Wraps the queryLoginIdList response. getData narrows the BaseOutDo accessor to
 * QueryLoginIdListResponseData and returns whatever setData stored, or null if nothing was set.
 */
package com.alibaba.wireless.wangwang.ui2.newfriend.mtop;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.BaseOutDo;

public class QueryLoginIdListResponse extends BaseOutDo {

    private QueryLoginIdListResponseData data;

    static {
        ReportUtil.addClassCallTime(2080654183);
    }

    @Override
    public QueryLoginIdListResponseData getData() {
        return data;
    }

    public void setData(QueryLoginIdListResponseData data) {
        this.data = data;
    }
}
