/*
 * Collects page-related outputs from the app's PageMonitor. For the description it first puts the
 * top Activity's toString() under 当前页面. The file output holds only PageMonitor's regular and extra
 * outputs, so unlike the description it can be empty.
 */
package com.alibaba.wireless.voiceofusers.monitor.impl;

import android.app.Activity;
import android.app.Application;

import com.alibaba.wireless.voiceofusers.monitor.BaseMonitor;
import com.alibaba.wireless.voiceofusers.monitor.IMonitor;

import app.voice.core.AppHolder;

import app.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The description always starts with the current page, or "-" when there is none, followed by
 * PageMonitor's outputs. Argument 0 selects description output and 1 selects file output.
 */
public final class PageStackMonitor extends BaseMonitor {

    public PageStackMonitor(Application app) {
        super(app);
    }
    
    @Override
    public List<OutputItem> outputDesc() {
        
        StringBuffer sb = new StringBuffer("");
        Activity top = AppHolder.instance.activityMgr.getTopActivity();
        if(top != null) {
            sb.append(top.toString());
        } else {
            sb.append("-");
        }
        // The list from wrapInList is extended below, so it has to be mutable.
        ArrayList outputs = NetworkUtils.wrapInList(new IMonitor.OutputItem("当前页面", sb.toString()));
        
        // Unlike the extra outputs, this result goes to addAll without a check, so getOutputs must
        // not return null.
        outputs.addAll(AppHolder.instance.pageMonitor.getOutputs(0));
        
        ArrayList fpOutput = AppHolder.instance.pageMonitor.getExtraOutputs(0);
        // Extra outputs may be null or empty, and are then skipped.
        if(fpOutput != null && fpOutput.size() > 0) {
            outputs.addAll(fpOutput);
        }
        
        return outputs;
    }
    @Override
    public List<OutputItem> outputFile() {
        
        ArrayList<OutputItem> file = new ArrayList<OutputItem>();
        file.addAll(AppHolder.instance.pageMonitor.getOutputs(1));
        
        List fpfile = AppHolder.instance.pageMonitor.getExtraOutputs(1);
        if(fpfile != null && fpfile.size() > 0) {
            file.addAll(fpfile);
        }
        
        // Null when empty, as the other monitors do.
        return file.size() == 0 ? null : file;
    }
}
