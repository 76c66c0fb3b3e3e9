/*
 * Writes a trace id and a start time as the two slots of the "time" field.
 */
package com.alipay.android.msp.framework.statistics.logfield;

import com.alipay.android.msp.plugin.manager.PhoneCashierMspEngine;

/**
 * 定义日志写入字段对象time
 */
public class LogFieldTime extends LogField {

    private String traceId;
    private String mStartTime;

    public LogFieldTime(String startTime) {
        super("time");

        mStartTime = startTime;
        // The trace id is read once from the wallet at construction, so the wallet must be
        // available here and later changes to it are not reflected.
        traceId = PhoneCashierMspEngine.getMspWallet().getTrId();
    }

    @Override
    public String format() {
        return format(traceId, mStartTime);
    }

    @Override
    public String getPrefix() {
        return "";
    }

    @Override
    public String getDefault() {
        return getDefault(2);
    }
}
