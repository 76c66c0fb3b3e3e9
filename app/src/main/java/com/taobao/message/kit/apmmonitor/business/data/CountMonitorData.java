/*
 * Carries one count-type monitor sample: the point, dimension and data name that identify it, plus
 * a count and two timestamps. The three-argument constructor stamps both clocks when the object is
 * built, so the sample's time is its creation time unless a setter overwrites it.
 */
package com.taobao.message.kit.apmmonitor.business.data;

import android.os.SystemClock;

import androidx.annotation.NonNull;

/**
 * 计数类型埋点数据
 */

public class CountMonitorData {
    private String monitorPoint;
    private String dimen;
    private String dataName;
    /**
     * Taken from SystemClock.elapsedRealtime, which keeps counting through sleep and ignores
     * wall-clock changes, so it suits measuring intervals; currentTimeMills holds wall time
     * instead.
     */
    private long realtimeMillis;
    private long currentTimeMills;
    private long currCount;

    public CountMonitorData(){

    }

    public CountMonitorData(@NonNull String monitorPoint, @NonNull String dimen, @NonNull String dataName){
        this.monitorPoint = monitorPoint;
        // Only this constructor trims the dimension, so " page " becomes "page" here; setDimen
        // stores its argument as given.
        this.dimen = dimen.trim();
        this.dataName = dataName;
        this.realtimeMillis = SystemClock.elapsedRealtime();
        this.currentTimeMills = System.currentTimeMillis();
    }

    public long getCurrCount() {
        return currCount;
    }

    public long getCurrentTimeMills() {
        return currentTimeMills;
    }

    public String getDataName() {
        return dataName;
    }

    public String getDimen() {
        return dimen;
    }

    public String getMonitorPoint() {
        return monitorPoint;
    }

    public long getRealtimeMillis() {
        return realtimeMillis;
    }

    public void setCurrCount(long currCount) {
        this.currCount = currCount;
    }

    public void setCurrentTimeMills(long currentTimeMills) {
        this.currentTimeMills = currentTimeMills;
    }

    public void setDataName(String dataName) {
        this.dataName = dataName;
    }

    public void setDimen(String dimen) {
        this.dimen = dimen;
    }

    public void setMonitorPoint(String monitorPoint) {
        this.monitorPoint = monitorPoint;
    }

    public void setRealtimeMillis(long realtimeMillis) {
        this.realtimeMillis = realtimeMillis;
    }
}
