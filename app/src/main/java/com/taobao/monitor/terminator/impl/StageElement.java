/*
 * Holds one recorded stage event (business and stage type, name, error code, values, times and
 * thread name) and pools instances for reuse. Callers take an element from obtain, fill it through
 * the setters, and return it with recycle. The pool is a static bounded queue shared by all
 * threads and holds at most 200 idle elements.
 */
package com.taobao.monitor.terminator.impl;

import java.util.Map;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class StageElement {

    private static final String TAG = "StageElement";
    //业务类型，eg：MTOP/H5
    private String bizType;
    //阶段类型，eg：ERROR
    private String stageType;
    //阶段名称
    private String stageName;
    //错误码
    private String errorCode;
    //阶段数值
    private Map<String, Object> values;
    //begin类型阶段开始时间
    private long systemTime;
    //element记录时间
    private long systemClockTime;
    //记录begin时间的线程名称
    private String threadName;

    /**
     * Private so that instances come only from obtain.
     */
    private StageElement() {

    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getStageType() {
        return stageType;
    }

    public void setStageType(String stageType) {
        this.stageType = stageType;
    }

    public String getStageName() {
        return stageName;
    }

    public void setStageName(String stageName) {
        this.stageName = stageName;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public Map<String, Object> getValues() {
        return values;
    }

    public void setValues(Map<String, Object> values) {
        this.values = values;
    }

    public long getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }

    public long getSystemClockTime() {
        return systemClockTime;
    }

    public void setSystemClockTime(long systemClockTime) {
        this.systemClockTime = systemClockTime;
    }

    public String getThreadName() {
        return threadName;
    }

    public void setThreadName(String threadName) {
        this.threadName = threadName;
    }

    /**
     * Resets only the text fields and the values map; systemTime, systemClockTime and threadName
     * keep their old values, so whoever obtains an element must set them again.
     */
    private void clear() {
        bizType = null;
        stageType = null;
        stageName = null;
        errorCode = null;
        values = null;
    }


    private static final int MAX_POOL_SIZE = 200;
    /**
     * Idle elements waiting for reuse; the queue's capacity equals MAX_POOL_SIZE.
     */
    private static final Queue<StageElement> pool = new LinkedBlockingQueue<>(MAX_POOL_SIZE);

    public static StageElement obtain() {
        // poll returns null when the pool is empty, for example on the first call, so a new
        // element is built.
        StageElement recyclable = pool.poll();
        if (recyclable == null) {
            recyclable = new StageElement();
        }

        return recyclable;
    }

    public static void recycle(StageElement element) {
        // A null element is ignored; once 200 elements are idle, an extra one is neither cleared
        // nor queued and is left to the garbage collector.
        if (element != null) {
            if (pool.size() < MAX_POOL_SIZE) {
                element.clear();
                pool.add(element);
            }
        }
    }

}
