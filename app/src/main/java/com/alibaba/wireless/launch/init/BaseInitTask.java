/*
 * Base for startup jobs that name themselves, register with InitScheduler when constructed, and
 * time their own run. onPreExecute stores the start time, and onPostExecute works out the elapsed
 * milliseconds and adds them to AppInitMonitor under the job's name.
 */
package com.alibaba.wireless.launch.init;

import android.text.TextUtils;

import com.alibaba.wireless.init.InitJob;
import com.alibaba.wireless.init.InitScheduler;

/**
 * 启动任务代理类
 *
 * 1.增加初始化时间上报
 */
public abstract class BaseInitTask extends InitJob {

    private long mStartTime;
    private long mEndTime;
    public long mInitTime;

    public BaseInitTask(){
        //判断是否实现了getTaskName的方法 如果实现了 则设置name 否则用类名
        if(TextUtils.isEmpty(getTaskName())){
            name = getClass().getSimpleName();
        }else {
            name = getTaskName();
        }
        inMainThread = isMainThread();

        // Every instance registers itself on construction, so creating a task object is enough to
        // hand it to the scheduler.
        InitScheduler.getInstance().registerInitJob(this);
    }

    public abstract String getTaskName();

    public boolean isMainThread(){
        return false;
    }

    /**
     * 执行任务前的方法,设置开始时间
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mStartTime = System.currentTimeMillis();
    }

    /**
     * 执行完成后的方法 设置结束时间 并将结果存入检测类
     */
    @Override
    protected void onPostExecute(){
        super.onPostExecute();
        mEndTime = System.currentTimeMillis();
        // For example, a start of 1000 and an end of 1250 give an mInitTime of 250. The value
        // depends on onPreExecute having set the start time first.
        mInitTime = mEndTime - mStartTime;
        //启动数据收集
        AppInitMonitor.add(new AppInitMonitor.MeasureDO(name, mInitTime));

    }
}
