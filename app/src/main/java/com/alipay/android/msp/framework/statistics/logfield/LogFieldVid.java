/*
 * Keeps one static vid string shared by all instances; appendLogVid joins entries with "^", so "a"
 * then "b" gives "a^b", and format prefixes the result with "@@VI@@".
 */
package com.alipay.android.msp.framework.statistics.logfield;

import android.text.TextUtils;

/**
 * 定义日志写入字段对象 vid
 */
public class LogFieldVid extends LogField {

    public static String mLogVid = "";

    public LogFieldVid() {
        super("vid");

        // Creating an instance clears anything appended before, so appends must follow
        // construction to be logged.
        if (!TextUtils.isEmpty(mLogVid)) {
            mLogVid = "";
        }
    }

    @Override
    public String format() {
        return "@@VI@@" + mLogVid;
    }

    @Override
    public String getPrefix() {
        return "";
    }

    @Override
    public String getDefault() {
        return "";
    }

    public static void appendLogVid(String vidinfo) {
        if (!TextUtils.isEmpty(mLogVid)) {
            mLogVid = mLogVid + "^";
        }
        mLogVid += vidinfo;
    }

    public static void resetLogVid() {
        mLogVid = "";
    }
}
