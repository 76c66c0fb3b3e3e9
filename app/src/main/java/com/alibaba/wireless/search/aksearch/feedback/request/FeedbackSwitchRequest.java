/*
 * Parameter object for the feedback switch mtop call, naming the API and its version and setting
 * both the ecode and session flags to false; it carries no other parameters.
 */
package com.alibaba.wireless.search.aksearch.feedback.request;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FeedbackSwitchRequest implements IMTOPDataObject {

    public String API_NAME = "mtop.1688.search.feedback.switch";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;

    static {
        ReportUtil.addClassCallTime(1061680338);
        ReportUtil.addClassCallTime(-350052935);
    }
}
