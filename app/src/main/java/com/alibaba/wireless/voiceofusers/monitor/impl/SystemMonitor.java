/*
 * Supplies the logcat text from LogCenter as one item for a submitted report, and adds nothing to
 * the on-screen details.
 */
package com.alibaba.wireless.voiceofusers.monitor.impl;

import android.app.Application;

import com.alibaba.wireless.logcenter.LogCenter;
import com.alibaba.wireless.voiceofusers.monitor.AMotinor;
import com.alibaba.wireless.voiceofusers.monitor.IMonitor;

import java.util.ArrayList;
import java.util.List;

/**
 * 采集系统信息,如系统日志
 */
public class SystemMonitor extends AMotinor {
    public SystemMonitor(Application context) {
        super(context);
    }

    /**
     * 向页面输出的详情
     */
    @Override
    public List<IMonitor.OutputItem> outputDesc() {
        // Returns null rather than an empty list, so this monitor contributes nothing to the page
        // view.
        return null;
    }

    /**
     * 提交工单时的内容
     */
    @Override
    public List<IMonitor.OutputItem> outputFile() {
        // Always builds exactly one item holding whatever getLogcatMsg returns, even when that
        // text is empty.
        List<IMonitor.OutputItem> elementList = new ArrayList<>();
        String msg = LogCenter.getInstance().getLogcatMsg();
        elementList.add(new IMonitor.OutputItem("系统日志", msg));
        return elementList;
    }

}
