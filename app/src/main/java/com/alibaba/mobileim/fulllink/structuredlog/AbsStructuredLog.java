/*
 * Builds the database row for a structured log from the interface's getters: key, type, result,
 * app version, timestamp and extra.
 */
package com.alibaba.mobileim.fulllink.structuredlog;

import android.content.ContentValues;

import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class AbsStructuredLog implements IStructuredLog {

    static {
        ReportUtil.addClassCallTime(-271790501);
        ReportUtil.addClassCallTime(1054950980);
    }

    @Override
    public ContentValues getContentValues() {
            ContentValues values = new ContentValues();
        values.put("key", getKey());
        values.put("type", getType());
        values.put("result", getResult());
        values.put("appVersion", getAppVersion());
        values.put("timestamp", getTimeStamp());
        values.put("extra", getExtra());
        return values;
    }

    @Override
    public int getResult() {
        return 0;
    }
}
