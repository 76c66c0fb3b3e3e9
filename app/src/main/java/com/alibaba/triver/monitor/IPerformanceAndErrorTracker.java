/*
 * Proxiable contract for reporting an error report bean with a context, and performance entries
 * keyed by business type and bucket.
 */
package com.alibaba.triver.monitor;

import android.content.Context;

import com.alibaba.ariver.kernel.common.Proxiable;

import com.alibaba.triver.kit.api.monitor.ErrReportBean;

public interface IPerformanceAndErrorTracker extends Proxiable{
    void sendErr(Context context, ErrReportBean errReportBean);
    void sendPerf(String bizType, String bucket);
}
