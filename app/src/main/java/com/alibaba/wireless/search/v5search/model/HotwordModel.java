/*
 * Describes a hotword entry whose equals matches an input only while the server time is strictly
 * between startTime and endTime, both pwd and url are non-empty, and pwd equals the input's string
 * form.
 */
package com.alibaba.wireless.search.v5search.model;

import android.text.TextUtils;

import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class HotwordModel {
    public String url;
    public String pwd;
    public long startTime;
    public long endTime;

    static {
        ReportUtil.addClassCallTime(-2128666519);
    }

    /**
     * Calls toString on the argument, so the argument must not be null.
     */
    public boolean equals(Object s) {
        long current = TimeStampManager.getServerTime();
        return current > startTime
                && current < endTime
                && !TextUtils.isEmpty(pwd)
                && !TextUtils.isEmpty(url)
                && pwd.equals(s.toString());
    }
}
