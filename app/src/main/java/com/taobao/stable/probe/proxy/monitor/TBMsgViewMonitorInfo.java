/*
 * Monitor info for one view scan, carrying the scan result with a trace id and root point. isError
 * decides whether the scan counts as a failure, and getErrorCode merges the record types into a
 * single binary string. The setters for element and root point return this so they can be chained.
 */
package com.taobao.stable.probe.proxy.monitor;

import androidx.annotation.Keep;

import app.monitor.view.ViewScanResult;

import com.taobao.message.kit.util.MessageLog;
import com.taobao.stable.probe.sdk.monitor.info.SelriTiaMonitorInfo;

import java.util.HashSet;

import app.monitor.ViewErrorRecord;

@Keep
public class TBMsgViewMonitorInfo extends SelriTiaMonitorInfo {

    private static final String TAG = "ViewMonitor";

    private String traceId;
    private String rPoint;

    private ViewScanResult element;

    /**
     * Expects element to be set. Collects the distinct record types and returns "" when there are
     * none. Otherwise it returns the binary form of their bitwise OR; for types 1 and 4 the result
     * is 5, giving "101".
     */
    public String getErrorCode() {
        HashSet<Integer> errorCodeSet = new HashSet<>();
        for (ViewErrorRecord record : element.records) {
            errorCodeSet.add(record.type);
        }
        String code = "";
        if (errorCodeSet.size() == 0) {
        } else if (errorCodeSet.size() == 1) {
            for (Integer in : errorCodeSet) {
                code = Integer.toBinaryString(in);
            }
        } else {
            int tmp = 0;
            for (Integer in : errorCodeSet) {
                tmp |= in;
            }
            code = Integer.toBinaryString(tmp);
        }
        return code;
    }

    /**
     * With no element the result is false. A demoted scan, or one with no views counted, is always
     * an error. Otherwise any record gives a positive rate and an error; for example, 2 records
     * over 10 views gives 0.2.
     */
    public boolean isError() {
        boolean hasError = false;
        if (element != null) {
            if (Boolean.valueOf(element.demoted)) {
                hasError = true;
            } else if(element.viewCount != 0){
                float rate = element.records.size() / (float) element.viewCount;
                if (rate > 0) {
                    MessageLog.e(TAG, " isError -->  " + rate);
                    hasError = true;
                }
            }else{
                hasError = true;
            }
        }
        return hasError;
    }

    public ViewScanResult getElement() {
        return element;
    }

    public String getRootPoint() {
        return rPoint;
    }

    public String getTraceId() {
        return traceId;
    }

    public TBMsgViewMonitorInfo setElement(ViewScanResult element) {
        this.element = element;
        return this;
    }

    public TBMsgViewMonitorInfo setRootPoint(String rootPoint) {
        this.rPoint = rootPoint;
        return this;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }
}
