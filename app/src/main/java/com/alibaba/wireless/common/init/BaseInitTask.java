/*
 * Base for timed init jobs: the constructor names the job after getTaskName, or after the simple
 * class name when that is empty, takes the thread choice from isMainThread, and registers itself
 * with InitScheduler, so every instance is registered. Both overrides run during construction,
 * before subclass fields are set. onPreExecute and onPostExecute bracket the run and hand the
 * elapsed milliseconds to AppInitMonitor.
 */
package com.alibaba.wireless.common.init;

import android.text.TextUtils;

import com.alibaba.wireless.init.InitJob;
import com.alibaba.wireless.init.InitScheduler;

public abstract class BaseInitTask extends InitJob {

    private long mStartTime;
    private long mEndTime;

    public long mInitTime;

    public BaseInitTask() {
        if (TextUtils.isEmpty(getTaskName())) {
            this.name = getClass().getSimpleName();
        } else {
            this.name = getTaskName();
        }
        this.inMainThread = isMainThread();
        InitScheduler.getInstance().registerInitJob(this);
    }

    public String getTaskName() {
        return "";
    }

    public boolean isMainThread() {
        return false;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mStartTime = System.currentTimeMillis();
    }

    @Override
    protected void onPostExecute() {
        super.onPostExecute();
        mEndTime = System.currentTimeMillis();
        mInitTime = mEndTime - mStartTime;
        AppInitMonitor.MeasureDO measureDO = new AppInitMonitor.MeasureDO(name, mInitTime);
        AppInitMonitor.add(measureDO);
    }
}
