/*
 * Returns the collected JavaScript error records and lets callers clear them.
 */
package com.alibaba.wireless.zenlarex.monitor.jserror;

import java.util.List;

import app.jserror.JsErrorRecord;

public interface WVJSErrorTracker {
    List<JsErrorRecord> getJSErrorRecords();

    void clearErrorRecords();
}
