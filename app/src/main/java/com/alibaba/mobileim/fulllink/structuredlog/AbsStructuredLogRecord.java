/*
 * Builds the database row for a structured-log record from its key, record text and result,
 * stamped with the time the row is built.
 */
package com.alibaba.mobileim.fulllink.structuredlog;

import android.content.ContentValues;

import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class AbsStructuredLogRecord implements IStructuredLogRecord {

    static {
        ReportUtil.addClassCallTime(-1979926900);
        ReportUtil.addClassCallTime(1697110965);
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put("key", getKey());
        values.put("record", getRecord());
        values.put("result", getResult());
        // The timestamp is taken when getContentValues is called, not from the record, so two
        // calls on the same record give different times.
        values.put("timestamp", System.currentTimeMillis());
        return values;
    }

    @Override
    public int getResult() {
        return 0;
    }
}
