/*
 * A report bean for a throwable. The constructor stores time, page name and a boolean flag as a
 * JSON string body and keeps the throwable for getThrowable. The type and error type are fixed
 * bitmap-event constants, and getKey returns null.
 */
package com.alibaba.wireless.telescope.exception;

import com.ali.telescope.base.report.IReportErrorBean;
import com.ali.telescope.internal.report.ProtocolConstants;

import org.json.JSONObject;

public class ExceptionBean implements IReportErrorBean {
    public String body;
    public Throwable mThrowable;
    public long time;

    /**
     * middleWareType is written under exception_on_main. If a put fails, the body still holds any
     * fields added before the failure.
     */
    public ExceptionBean(long tn, String pageName, Throwable throwable, boolean middleWareType) {
        this.time = tn;
        JSONObject bundle = new JSONObject();
        try {
            bundle.put("time", tn);
            bundle.put("page_name", pageName);
            bundle.put("exception_on_main", middleWareType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.body = bundle.toString();
        this.mThrowable = throwable;
    }

    public long getTime() {
        return this.time;
    }

    public short getType() {
        return ProtocolConstants.EVENT_BITMAP_MEMORY;
    }

    public String getBody() {
        return this.body;
    }

    public Throwable getThrowable() {
        return this.mThrowable;
    }

    public String getKey() {
        return null;
    }

    public String getErrorType() {
        return "HA_BIG_BITMAP";
    }
}
