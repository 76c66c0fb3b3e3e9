/*
 * Builds report items about the current screen: the top activity's description, then outputs from
 * the shared monitor's collectOutputs and getPageOutputs. The page view passes 0 to both calls and
 * the submitted file passes 1, so each mode pulls its own set from the same monitor. The order is
 * fixed: the page item (page view only), then collected outputs, then page outputs.
 */
package com.alibaba.wireless.voiceofusers.monitor.impl;

import android.app.Activity;
import android.app.Application;

import com.alibaba.wireless.voiceofusers.FeedbackMgr;
import com.alibaba.wireless.voiceofusers.monitor.AMotinor;
import com.alibaba.wireless.voiceofusers.monitor.IMonitor;
import com.alibaba.wireless.voiceofusers.support.utils.FDUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 采集页面信息
 */
public class TopPageMonitor extends AMotinor {
    public TopPageMonitor(Application context) {
        super(context);
    }

    @Override
    public List<IMonitor.OutputItem> outputDesc() {
        // Uses the activity's toString, or a dash when no activity is on top, so the page item is
        // never empty.
        StringBuffer buffer = new StringBuffer();
        Activity topActivity = FeedbackMgr.getInstance().getActivityMgr().getTopActivity();
        if (topActivity != null) {
            buffer.append(topActivity.toString());
        } else {
            buffer.append("-");
        }
        List<IMonitor.OutputItem> elementList = FDUtils.newLogList(new IMonitor.OutputItem("当前页面", buffer.toString()));

        List<IMonitor.OutputItem> logList = FeedbackMgr.getInstance().getMonitor().collectOutputs(0);
        if (logList != null) {
            elementList.addAll(logList);
        }

        logList = FeedbackMgr.getInstance().getMonitor().getPageOutputs(0);
        if (logList != null && logList.size() > 0) {
            elementList.addAll(logList);
        }

        return elementList;
    }

    @Override
    public List<IMonitor.OutputItem> outputFile() {
        List<IMonitor.OutputItem> elementList = new ArrayList<>();
        List<IMonitor.OutputItem> logList = FeedbackMgr.getInstance().getMonitor().collectOutputs(1);
        if (logList != null) {
            elementList.addAll(logList);
        }

        logList = FeedbackMgr.getInstance().getMonitor().getPageOutputs(1);
        if (logList != null && logList.size() > 0) {
            elementList.addAll(logList);
        }
        // Turns an empty result into null, unlike outputDesc, which always returns at least the
        // page item.
        return elementList.size() == 0 ? null : elementList;
    }
}
