/*
 * Base for monitors: keeps the application for subclasses, makes prepare a no-op and outputFile
 * return null unless overridden.
 */
package com.alibaba.wireless.voiceofusers.monitor;

import android.app.Application;

import java.util.List;

public abstract class BaseMonitor implements IMonitor {
    public final Application application;
    public BaseMonitor(Application app) {
        application = app;
    }

    @Override
    public void prepare() {

    }

    @Override
    public List<IMonitor.OutputItem> outputFile() {
        return null;
    }
}
