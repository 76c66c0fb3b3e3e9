/*
 * Contract for sending performance content by key and error reports with a Context.
 */
package com.alibaba.triver.monitor;

import android.content.Context;

import com.alibaba.triver.kit.api.monitor.ErrReportBean;

public interface IPandESender {

    void sendPerf(String key, String content);

    void sendErr(Context context, ErrReportBean errReportBean);
}
