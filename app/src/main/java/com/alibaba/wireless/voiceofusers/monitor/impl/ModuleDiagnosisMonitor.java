/*
 * Reports diagnosis text for one named module as a monitor output, with an HTML-style form for the
 * description and a plain-text form for the file. The constructor stores the requested name in
 * module. prepare() copies it to moduleName unless it is empty or PageMonitor already lists it.
 * Both output methods read moduleName, so prepare must run before either output call.
 */
package com.alibaba.wireless.voiceofusers.monitor.impl;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.wireless.voiceofusers.monitor.BaseMonitor;
import com.alibaba.wireless.voiceofusers.monitor.IMonitor;
import com.google.gson.internal.a_2;

import app.voice.core.AppHolder;

import app.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * moduleName is set only by prepare(), so both outputs return null until prepare has run and
 * accepted the module.
 */
public final class ModuleDiagnosisMonitor extends BaseMonitor {

    /**
     * When true, prepare drops a module that PageMonitor already lists; the three-argument
     * constructor sets it to false.
     */
    public boolean enabled = true;
    public String module = null;
    public String moduleName;
    
    public ModuleDiagnosisMonitor(Application app, String moduleName) {
        super(app);
        module = moduleName;
    }
    /**
     * needPrepare's value is ignored; using this constructor only turns off the PageMonitor
     * duplicate check in prepare.
     */
    public ModuleDiagnosisMonitor(Application app, String moduleName, int needPrepare) {
        this(app, moduleName);
        enabled = false;
    }

    @Override
    public List<OutputItem> outputDesc() {
        if(TextUtils.isEmpty(moduleName)) {
            return null;
        }
        return buildDiagnosis("<br/>", false);
    }
    @Override
    public List<OutputItem> outputFile() {
        if(TextUtils.isEmpty(moduleName)) {
            return null;
        }
        return buildDiagnosis("\n\r", true);
    }

    /**
     * crchar is "<br/>" for the description and "\n\r" for the file; the result is null when
     * nothing was collected.
     */
    public ArrayList buildDiagnosis(String crchar, boolean all) {
        StringBuffer sb = new StringBuffer();
        
        if((all || sb.length() <= 0) && !all) {
            sb.length();
        }

        if(sb.length() == 0) {
            return null;
        }
        
        // Example: for moduleName "cart" and crchar "<br/>", content begins "module :
        // cart<br/><br/>" and is followed by the collected text.
        String content = "module : " + moduleName + crchar + crchar + sb.toString();
        return NetworkUtils.wrapInList(new IMonitor.OutputItem("诊断信息", content));
    }

    @Override
    public void prepare() {
        // Cleared first so each prepare decides afresh, and a name accepted by an earlier call
        // does not survive a later rejection.
        moduleName = null;
        if(!TextUtils.isEmpty(module)) {
            moduleName = module;
        }
        if(!enabled || TextUtils.isEmpty(moduleName)) {
            return;
        }
        String[] monitors = AppHolder.instance.pageMonitor.getModules();
        if(monitors != null && monitors.length > 0) {
            for(int i=0; i<monitors.length; i++) {
                if(moduleName.equals(monitors[i])) {
                    a_2.e("FeedbackMgr_HygeaMonitor", "Module[%s] 已经在PageMonitor中添加过了", moduleName);
                    // With the name cleared, both outputs return null, so this monitor reports
                    // nothing for a module that PageMonitor already lists.
                    moduleName = null;
                    return;
                }
            }
        }
    }
}
