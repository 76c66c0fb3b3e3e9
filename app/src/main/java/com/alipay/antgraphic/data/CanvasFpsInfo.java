/*
 * Measures frame rate by splitting frames into short regions, turning each closed region into one
 * fps sample, and then summarizing the samples. startIfNot opens the first region and update is
 * called once per frame. stop closes any open region and calls caculateResult, which fills avgFps,
 * minFps, maxFps and lowFpsPercent. All state sits in plain fields with no locking.
 */
package com.alipay.antgraphic.data;

import android.annotation.SuppressLint;

import com.alibaba.wireless.belrevia.Dog;

import java.util.ArrayList;
import java.util.List;

// 帧率
public class CanvasFpsInfo {
    public float avgFps; // 平均帧率

    public float maxFps; // 最高帧率

    public float minFps; // 最低帧率

    public float lowFpsPercent; // 低帧率占比

    // 默认区间是100ms
    private long regionInterval = 100;
    // 区间最大帧率数
    private long frameCountMax = 60;
    // 是否已经开始
    private boolean hasStarted = false;
    // 是否已经开启区间
    private boolean hasBeginRegion = false;

    /**
     * Holds one fps sample for each closed region that had a positive duration; only reset clears
     * it.
     */
    private List<Float> fpsList = new ArrayList<Float>();
    private long startTimestamp; // 开始时间
    private long lastTimestamp = 0; // 上次更新的时间
    private long currentFrameCount = 0; // 当前区间的帧数

    static {
        Dog.watch(525, "com.alipay.android.phone.wallet:antgraphic-standalone");
    }

    public CanvasFpsInfo() {
    }

    // 更新帧率
    public void update() {
        long current = System.currentTimeMillis();
        // 还没开始
        if (lastTimestamp <= 0) {
            beginFpsRegion();
            return;
        }
        // 但凡有一项超过限制，进行新的区间计算
        if (currentFrameCount > frameCountMax || (current - lastTimestamp) > regionInterval) {
            lastTimestamp = current;
            endFpsRegion();
            // 重新开。。。。。
            beginFpsRegion();
        } else {
            lastTimestamp = current;
            ++currentFrameCount;
        }
    }

    public void reset() {
        fpsList.clear();
        lastTimestamp = 0;
        startTimestamp = 0;
        currentFrameCount = 0;
    }

    // 开启区间计算
    private void beginFpsRegion() {
        hasBeginRegion = true;
        currentFrameCount = 0;
        startTimestamp = System.currentTimeMillis();
        lastTimestamp = startTimestamp;
    }

    // 完成区间计算
    private void endFpsRegion() {
        // A zero duration adds no sample, which also keeps the division below from dividing by
        // zero.
        long duration = lastTimestamp - startTimestamp;
        if (duration > 0) {
            // 毫秒换算为秒
            float fps = (currentFrameCount * 1000.0f) / duration;
            fpsList.add(fps);
        }
        hasBeginRegion = false;
    }

    public void startIfNot() {
        if (hasStarted) {
            return;
        }
        hasStarted = true;
        beginFpsRegion();
    }

    public void stop() {
        if (!hasStarted) {
            return;
        }
        hasStarted = false;
        // 确定有开启区间
        if (hasBeginRegion) {
            endFpsRegion();
        }
        caculateResult();
    }

    public List<Float> getFpsList() {
        return fpsList;
    }

    public void caculateResult() {
        float totalFps = 0;
        float lowFpsCount = 0;
        float lowFpsLine = 30;
        float maxFps = 0;
        // With an empty list nothing lowers this, so minFps ends at Integer.MAX_VALUE as a float,
        // while avg, max and the low percent stay 0.
        float minFps = (float) Integer.MAX_VALUE;

        for (Float fps : this.fpsList) {
            if (minFps > fps) {
                minFps = fps;
            }
            if (maxFps < fps) {
                maxFps = fps;
            }
            totalFps += fps;
            // Example: samples 20, 40 and 60 give avg 40, min 20, max 60 and lowFpsPercent 1/3,
            // since only 20 is under 30.
            if (fps < lowFpsLine) {
                lowFpsCount++;
            }
        }

        float avgFps = 0;
        float lowFpsPercent = 0;
        if (this.fpsList.size() > 0) {
            avgFps = totalFps / this.fpsList.size();
            lowFpsPercent = lowFpsCount / this.fpsList.size();
        }

        this.minFps = minFps;
        this.maxFps = maxFps;
        this.avgFps = avgFps;
        this.lowFpsPercent = lowFpsPercent;
    }


    @SuppressLint("DefaultLocale")
    @Override
    public String toString() {
        return String.format("CanvasFpsInfo(#%s){avg=%f,min=%f,max=%f,low_percent=%f,fps count=%d}", String.valueOf(hashCode()), avgFps, minFps, maxFps, lowFpsPercent, fpsList.size());
    }
}
