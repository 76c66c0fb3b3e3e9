/*
 * Reports module diagnostics only while the top activity is a WeexRocActivity. prepare stores that
 * check in isWeexRoc, and outputDesc reads only that flag, so prepare must run first. When the
 * flag is set, outputDesc builds a ModuleDiagnosisMonitor for module_roc, prepares it and returns
 * its items; otherwise it returns null.
 */
package com.alibaba.wireless.voiceofusers.monitor.impl;

import android.app.Activity;
import android.app.Application;

import com.alibaba.wireless.voiceofusers.monitor.BaseMonitor;
import com.alibaba.wireless.voiceofusers.monitor.IMonitor;

import app.voice.core.AppHolder;

import java.util.List;

public final class WeexRocMonitor extends BaseMonitor {
    public WeexRocMonitor(Application application) {
        super(application);
    }

    public boolean isWeexRoc = false;

    @Override
    public void prepare() {
        // Reads the top activity fresh on every call; a null top activity leaves the flag
        // false.
        Activity weexRocActivity = AppHolder.instance.activityStack.getTopActivity();
        isWeexRoc = false;
        // The match is on the simple class name, so a class named WeexRocActivity in any package
        // counts.
        if (weexRocActivity != null && "WeexRocActivity".equals(weexRocActivity.getClass().getSimpleName())) {
            isWeexRoc = true;
        }
    }

    @Override
    public List<IMonitor.OutputItem> outputDesc() {
        // 只有栈顶页面是WeexRocActivity时才输出module_roc的信息
        if (isWeexRoc) {
            // A new monitor is built and prepared on each call, so its items reflect the moment
            // outputDesc runs rather than an earlier prepare.
            ModuleDiagnosisMonitor moduleDiagnosisMonitor = new ModuleDiagnosisMonitor(application, "module_roc");
            moduleDiagnosisMonitor.prepare();
            return moduleDiagnosisMonitor.outputDesc();
        }
        return null;
    }
}
