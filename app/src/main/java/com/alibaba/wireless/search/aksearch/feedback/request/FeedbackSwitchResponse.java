/*
 * Response wrapper for the feedback switch call whose getData returns the CommonData payload as
 * Object, the value SearchRequestNoLoginListener unwraps from a BaseOutDo.
 */
package com.alibaba.wireless.search.aksearch.feedback.request;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.BaseOutDo;

public class FeedbackSwitchResponse extends BaseOutDo {
    private CommonData data;

    static {
        ReportUtil.addClassCallTime(-1394714018);
    }

    @Override
    public Object getData() {
        return data;
    }

    public void setData(CommonData data) {
        this.data = data;
    }
}
