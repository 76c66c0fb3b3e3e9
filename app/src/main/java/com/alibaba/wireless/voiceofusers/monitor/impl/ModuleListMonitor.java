/*
 * Aggregates diagnostics for every module the page monitor reports: prepare builds a
 * ModuleDiagnosisMonitor per module and collects its description and file items. The output
 * methods then hand those lists back once. prepare must run first, otherwise both outputs return
 * null.
 */
package com.alibaba.wireless.voiceofusers.monitor.impl;

import android.app.Application;

import com.alibaba.wireless.voiceofusers.monitor.BaseMonitor;

import app.voice.core.AppHolder;

import java.util.ArrayList;
import java.util.List;

public final class ModuleListMonitor extends BaseMonitor {

    public ArrayList descs;
    public ArrayList files;
    
    public String[] modules;

    public ModuleListMonitor(Application app) {
        super(app);
    }

    @Override
    public List<OutputItem> outputDesc() {
        // Returns the list and clears the field, so a second call returns null until prepare runs
        // again.
        if(descs != null) {
            ArrayList tmp = descs;
            descs = null;
            return tmp;
        }
        return null;
    }
    @Override
    public List<OutputItem> outputFile() {
        if(files != null) {
            ArrayList tmp = files;
            files = null;
            return tmp;
        }
        return null;
    }

    @Override
    public void prepare() {
        
        modules = AppHolder.instance.pageMonitor.getModules();
        // With no modules, descs and files are left as they were, not reset.
        if(modules == null || modules.length <= 0) {
            return;
        }
        descs = new ArrayList();
        files = new ArrayList();
        
        for(String m : modules) {
            ModuleDiagnosisMonitor mm = new ModuleDiagnosisMonitor(application, m, 0);
            mm.prepare();
            List outs = mm.outputDesc();
            if(outs != null) {
                descs.addAll(outs);
            }
            outs = mm.outputFile();
            if(outs != null) {
                files.addAll(outs);
            }
        }
    }
}
