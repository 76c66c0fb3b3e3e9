/*
 * A WxTribe subclass that keeps two extra string values, a biz subtype and a tribe id, in its own
 * fields and returns them through overridden getters.
 */
package com.alibaba.mobileim.tribe.conversation.amp;

import com.alibaba.mobileim.tribe.WxTribe;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AmpTribe extends WxTribe {

    /**
     * Both fields stay null until their setters run, and the setters store the value exactly as
     * given.
     */
    private String ampBizSubType;
    private String ampTribeId;

    static {
        ReportUtil.addClassCallTime(-1311844968);
    }

    @Override
    public String getAmpBizSubType() {
        return ampBizSubType;
    }

    public void setAmpBizSubType(String ampBizSubType) {
        this.ampBizSubType = ampBizSubType;
    }

    @Override
    public String getAmpTribeId() {
        return ampTribeId;
    }

    @Override
    public void setAmpTribeId(String value) {
        this.ampTribeId = value;
    }

}
