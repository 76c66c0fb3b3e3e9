/*
 * Gives no description and one file item whose content is what SystemLogReader's singleton returns
 * from read, so each outputFile call reads the log again.
 */
package com.alibaba.wireless.voiceofusers.monitor.impl;

import android.app.Application;

import com.alibaba.wireless.voiceofusers.monitor.BaseMonitor;
import com.alibaba.wireless.voiceofusers.monitor.IMonitor;

import syslog.SystemLogReader;

import java.util.ArrayList;
import java.util.List;

public final class SystemLogMonitor extends BaseMonitor {

    public SystemLogMonitor(Application app) {
        super(app);
    }

    @Override
    public List<OutputItem> outputDesc() {
        return null;
    }
    @Override
    public List<OutputItem> outputFile() {
        
        ArrayList items = new ArrayList();
        
        items.add(new IMonitor.OutputItem("系统日志", SystemLogReader.getInstance().read()));
        
        return items;
    }
}
