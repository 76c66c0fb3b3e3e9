package com.taobao.orange.util;

import anetwork.channel.Param;

import com.alibaba.fastjson.JSON;
import com.taobao.orange.OThreadPoolExecutorFactory;
import com.taobao.orange.request.AuthRequest;
import com.taobao.orange.request.BaseRequest;
import com.taobao.orange.statis.AdapterForAppMonitor;

import java.util.List;

public class ReportAckUtils {
    private static final String TAG = "ReportAckUtils";

    /**
     * Schedules one ack upload on the Orange thread pool after delay and returns at once; the
     * outcome reaches only the monitor and the log.
     */
    public static void asyncReportUpdateAck(final boolean isIndexReport, final Object reqBodyObj, final int reqRetryNum, long delay) {
        OThreadPoolExecutorFactory.execute(new Runnable() {
            @Override
            public void run() {
                // Both ack kinds share this request; only the path differs, "/indexUpdateAck" for
                // index reports and "/batchNamespaceUpdateAck" otherwise.
                BaseRequest reportReq = new AuthRequest(null, true, isIndexReport ? "/indexUpdateAck" : "/batchNamespaceUpdateAck", reqRetryNum) {
                    @Override
                    protected List<Param> getReqParams() {
                        return null;
                    }

                    @Override
                    protected String getReqPostBody() {
                        // The whole ack payload travels as a JSON body; no query parameters are
                        // sent and the response content is ignored.
                        return JSON.toJSONString(reqBodyObj);
                    }

                    @Override
                    protected Object parseResContent(String result) {
                        return null;
                    }
                };
                // Blocks this pool thread until the request finishes, so the success or error
                // state read below belongs to this attempt.
                reportReq.syncRequest();
                // The monitor argument repeats the flag as "true" or "false", so both ack rates
                // carry it.
                String strIsIndexReport = String.valueOf(isIndexReport);
                if (reportReq.isSuccess()) {
                    if (isIndexReport) {
                        AdapterForAppMonitor.commitSuccess("OrangeConfig", "index_ack_rate", strIsIndexReport);
                    } else {
                        AdapterForAppMonitor.commitSuccess("OrangeConfig", "config_ack_rate", strIsIndexReport);
                    }
                    OLog.d(TAG, "asyncReportUpdateAck success", "isIndexReport", isIndexReport);
                } else {
                    int errorCode = reportReq.getErrorCode();
                    String errorMsg = reportReq.getErrorMsg();
                    // error code -200 is not committed to the monitor
                    if (errorCode != -200) {
                        if (isIndexReport) {
                            AdapterForAppMonitor.commitFail("OrangeConfig", "index_ack_rate", strIsIndexReport, String.valueOf(errorCode), errorMsg);
                        } else {
                            AdapterForAppMonitor.commitFail("OrangeConfig", "config_ack_rate", strIsIndexReport, String.valueOf(errorCode), errorMsg);
                        }
                    }
                    OLog.e(TAG, "asyncReportUpdateAck error", "isIndexReport", isIndexReport, "errCode", errorCode, "errMsg", errorMsg);
                }
            }
        }, delay);
    }
}
