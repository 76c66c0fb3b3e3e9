/*
 * Records how a payment ended as four slots matching getDefault(4): the raw end code, the last
 * page, a derived log end code and the time spent since a given start.
 */
package com.alipay.android.msp.framework.statistics.logfield;

import android.text.TextUtils;

import com.alipay.android.msp.framework.statistics.StatisticManager;
import com.alipay.android.msp.framework.statistics.value.LogFieldEndCode;
import com.alipay.android.msp.pay.results.ResultStatus;
import com.alipay.android.msp.utils.LogUtil;

/**
 * 定义日志写入字段对象result
 */
public class LogFieldResult extends LogField {

    private String endCode;
    private String lastPage;
    /**
     * Stays 0 until setLogInitTime runs, so format then writes "0".
     */
    private long inMspTime = 0;

    public LogFieldResult() {
        super("result");
    }

    @Override
    public String format() {
        // The derived code is recomputed on every format call, so it reflects StatisticManager's
        // end code at that moment.
        String logEndCode = getLogFieldEndCode(endCode);
        return format(endCode, lastPage, logEndCode, inMspTime + "");
    }

    @Override
    public String getPrefix() {
        return "";
    }

    @Override
    public String getDefault() {
        return getDefault(4);
    }

    public String getResult() {
        return getValue(endCode);
    }

    public void setResult(String result) {
        endCode = result;
    }

    public void setLastPage(String page) {
        lastPage = page;
    }

    public void setLogInitTime(long logInitTime) {
        // Elapsed milliseconds from the given start; a start 1500 ms ago stores 1500.
        inMspTime = System.currentTimeMillis() - logInitTime;
    }

    private String getLogFieldEndCode(String endCode) {
        if (TextUtils.isEmpty(endCode)) {
            return "";
        }
        int statusCode = 0;
        try {
            // A non-numeric code is logged and leaves statusCode at 0, so it is classified exactly
            // like the number 0.
            statusCode = Integer.parseInt(endCode);
        } catch (Exception e) {
            LogUtil.printExceptionStackTrace(e);
        }
        if (statusCode == ResultStatus.SUCCEEDED.getStatus() || statusCode == ResultStatus.PAY_WAITING.getStatus()) {
            return String.valueOf(LogFieldEndCode.LOGFIELD_ENDCODE_SUCCESS);
        } else if (statusCode == ResultStatus.FAILED.getStatus() || statusCode == ResultStatus.PARAMS_ERROR.getStatus()) {
            return String.valueOf(LogFieldEndCode.LOGFIELD_ENDCODE_SERVERERROR_COMMON);
        } else {
            // Any other status falls back to the code held by StatisticManager if it is positive,
            // and to the user-exit code otherwise.
            int specificEndCode = StatisticManager.getLogFieldEndCode();
            if (specificEndCode > 0) {
                return String.valueOf(specificEndCode);
            } else {
                return String.valueOf(LogFieldEndCode.LOGFIELD_ENDCODE_USEREXIT);
            }
        }
    }
}
