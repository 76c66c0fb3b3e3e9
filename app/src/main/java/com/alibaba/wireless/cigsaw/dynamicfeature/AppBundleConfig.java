/*
 * Holds process-wide settings for dynamic-feature loading in its single enum constant. Each setter
 * returns that same instance, so calls can be chained. Executor, download-task class, ignore URL
 * and loader string are stored here and read back through getters. The logging and monitor setters
 * keep nothing here and forward straight to LogUtil2 and FeatureMonitorImpl.
 */
package com.alibaba.wireless.cigsaw.dynamicfeature;

import app.executor.HandlerExecutor;
import log.LogUtil2;
import app.analytics.FeatureMonitorImpl;

import com.alibaba.wireless.cigsaw.core.common.SplitLog;
import com.alibaba.wireless.cigsaw.dynamicfeature.datastore.RecentUsedRemoteBundle;
import com.alibaba.wireless.cigsaw.dynamicfeature.downloader.BaseDownloadItemTask;
import com.alibaba.wireless.cigsaw.dynamicfeature.reporter.monitor.IMonitorReporter;

import java.util.concurrent.Executor;

public enum AppBundleConfig {
    instance;

    private boolean mUseZeroDownload =  true;
    /**
     * Built lazily by getExecutor. setExecutor overwrites it, and setting null makes the next
     * getExecutor create a fresh HandlerExecutor.
     */
    private Executor mExecutor;
    private Class<? extends BaseDownloadItemTask> downloadItemTaskClazz;
    private String mIgnoreUrl = "";
    private RecentUsedRemoteBundle mRecentUsedRemoteBundle;
    private String mVersionName;
    private String xcdnLoader;

    public Executor getExecutor() {
        if (null == mExecutor) {
            mExecutor = new HandlerExecutor();
        }
        return mExecutor;
    }

    public Class<? extends BaseDownloadItemTask> getDownloadItemTaskClazz() {
        return this.downloadItemTaskClazz;
    }

    public AppBundleConfig setExecutor(Executor executor) {
        this.mExecutor = executor;
        return this;
    }

    public AppBundleConfig openDFLog(boolean openLog) {
        LogUtil2.setEnable(openLog);
        return this;
    }

    public AppBundleConfig setDFLogger(SplitLog.Logger logger) {
        // A null logger is ignored, so whatever logger LogUtil2 already has stays in place.
        if(null != logger) LogUtil2.setLogger(logger);
        return this;
    }

    public AppBundleConfig setMonitor(IMonitorReporter reporter) {
        FeatureMonitorImpl.getInstance().setReporter(reporter);
        return this;
    }

    public AppBundleConfig setIgnoreUrl(String ignoreUrl) {
        mIgnoreUrl = ignoreUrl;
        return this;
    }

    public String getIgnoreUrl() {
        return mIgnoreUrl;
    }

    public AppBundleConfig setDownloadItemTask(Class<? extends BaseDownloadItemTask> downloadItemTaskClazz) {
        this.downloadItemTaskClazz = downloadItemTaskClazz;
        return this;
    }

    public AppBundleConfig setXcdnLoader(String xcdnLoader) {
        this.xcdnLoader = xcdnLoader;
        return this;
    }

    public String xcdnLoader() {
        return xcdnLoader;
    }


}
