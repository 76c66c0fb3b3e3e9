/*
 * Device tracking record that adds an exception message, written by fastjson under the key
 * exceptionMsg rather than the field's own name.
 */
package com.alibaba.security.client.smart.core.track.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ExceptionTrackLog extends DeviceTrackLog {

    @JSONField(name = "exceptionMsg")
    private String mExceptionMsg;

    static {
        ReportUtil.addClassCallTime(-1981918262);
    }

    public String getExceptionMsg() {
        return mExceptionMsg;
    }

    public void setExceptionMsg(String exceptionMsg) {
        this.mExceptionMsg = exceptionMsg;
    }

}
