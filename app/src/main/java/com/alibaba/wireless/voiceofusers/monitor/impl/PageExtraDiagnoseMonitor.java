/*
 * Gathers diagnostics for every module the monitor manager lists. During prepare() it builds a
 * non-filtering DiagnoseMonitor for each module and caches that monitor's description and file
 * items. Each output method hands back its cached list once and then clears it, so a second call
 * returns null until prepare() runs again.
 */
package com.alibaba.wireless.voiceofusers.monitor.impl;

import android.app.Application;

import com.alibaba.wireless.voiceofusers.FeedbackMgr;
import com.alibaba.wireless.voiceofusers.monitor.AMotinor;

import java.util.ArrayList;
import java.util.List;

/**
 *  补充收集诊断信息
 *  之前页面监控没有添加到的诊断信息，在这里补充
 *  
 */
public class PageExtraDiagnoseMonitor extends AMotinor {

    private String[] moduleArr;
    private List<OutputItem> outputDescArr;
    private List<OutputItem> outputFileArr;
    
    public PageExtraDiagnoseMonitor(Application application) {
        super(application);
    }
    
    
    @Override
    public void prepare() {
        // This needs FeedbackMgr to be started, or it throws.
        moduleArr = FeedbackMgr.getInstance().getMonitor().getDiagnoseModules();
        
        // With no modules the method returns without resetting the two cached lists.
        if(moduleArr == null || moduleArr.length <= 0){
            return ;
        }
        
        outputDescArr = new ArrayList<OutputItem>();
        outputFileArr = new ArrayList<OutputItem>();
        
        for(String module : moduleArr) {
            // Filtering is off so the module isn't blanked for appearing in the very list being
            // iterated.
            DiagnoseMonitor monitor = new DiagnoseMonitor(getContext(), module, false);
            monitor.prepare();
            
            // A module with no data adds nothing to either list.
            List<OutputItem> logs = monitor.outputDesc();
            if(logs != null) {
                outputDescArr.addAll(logs);
            }
            
            logs = monitor.outputFile();
            if(logs != null) {
                outputFileArr.addAll(logs);
            }
        }
    }

    public List<OutputItem> outputDesc() {
        if(outputDescArr != null) {
            List<OutputItem> logElements = outputDescArr;
            outputDescArr = null;
            
            return logElements;
        }
        
        return null;
    }
    
    /** 输出日志，用于文件保存 */
    public List<OutputItem> outputFile() {
        if(outputFileArr != null) {
            List<OutputItem> logElements = outputFileArr;
            outputFileArr = null;
            
            return logElements;
        }
        
        return null;
    }
}
