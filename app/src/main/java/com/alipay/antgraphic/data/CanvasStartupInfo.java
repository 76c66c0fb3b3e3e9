/*
 * Records wall-clock millisecond timestamps at each startup step of a canvas: create, native
 * library init, context init start and end, and first frame received and rendered. It also keeps
 * two costs that are set directly, and derives step durations from timestamp differences for a log
 * line.
 */
package com.alipay.antgraphic.data;

import android.annotation.SuppressLint;

import com.alibaba.wireless.belrevia.Dog;

public class CanvasStartupInfo {
    public boolean isColdStart;

    public long createCanvasTs;

    public long initSoTs;

    /**
     * These two are volatile, so a write on one thread is visible to reads on another.
     */
    public volatile long initCanvasContextStartTs;

    public volatile long initCanvasContextTs;

    public int initEGLCost;

    public int initCanvasContextCost;

    public long firstFrameReceiveTs;

    public long firstFrameRenderTs;

    static {
        Dog.watch(525, "com.alipay.android.phone.wallet:antgraphic-standalone");
    }

    public void setColdStart(boolean isColdStart) {
        this.isColdStart = isColdStart;
    }

    public void recordCreate() {
        createCanvasTs = System.currentTimeMillis();
    }

    public void recordInitSo() {
        initSoTs = System.currentTimeMillis();
    }

    public void recordInitCanvasContextStart() {
        initCanvasContextStartTs = System.currentTimeMillis();
    }

    public void recordInitCanvasContext() {
        initCanvasContextTs = System.currentTimeMillis();
    }

    public void recordReceiveFirstFrame() {
        firstFrameReceiveTs = System.currentTimeMillis();
    }

    public void recordRenderFirstFrame() {
        firstFrameRenderTs = System.currentTimeMillis();
    }

    public void setInitCanvasContextCost(int initCanvasContextCost) {
        this.initCanvasContextCost = initCanvasContextCost;
    }

    public void setInitEGLCost(int initEGLCost) {
        this.initEGLCost = initEGLCost;
    }

    /**
     * Returns 0 until the context end time is set. Example: create at 1000, initSo at 1050,
     * context start at 1080 and end at 1200 give total 200, init so 50 and wait 30.
     */
    public long costOfTotal() {
        if (initCanvasContextTs <= 0) {
            return 0;
        }
        return initCanvasContextTs - createCanvasTs;
    }

    /**
     * Both first-frame costs return 0 until the render time is set.
     */
    public long costOfFirstFrameRender() {
        if (firstFrameRenderTs <= 0) {
            return 0;
        }
        return firstFrameRenderTs - firstFrameReceiveTs;
    }

    public long costOfFirstFrameAvailable() {
        if (firstFrameRenderTs <= 0) {
            return 0;
        }
        return firstFrameRenderTs - createCanvasTs;
    }

    public long costOfInitCanvasContext() {
        return initCanvasContextCost;
    }

    /**
     * Unlike the guarded costs, this one and costOfInitSo subtract without checking that either
     * stamp was set.
     */
    public long costOfWaitInitCanvasContext() {
        return initCanvasContextStartTs - initSoTs;
    }

    public long costOfInitEGL() {
        return initEGLCost;
    }

    public long costOfInitSo() {
        return initSoTs - createCanvasTs;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public String toString() {
        return String.format(
                "CanvasStartupInfo(#%s){total=%d,is_cold_start=%b,init_so=%d,wait_init_canvas=%d,init_canvas_context=%d,init_egl=%d,ff_render=%d,ff_available=%d}",
                String.valueOf(hashCode()),
                costOfTotal(),
                isColdStart,
                costOfInitSo(),
                costOfWaitInitCanvasContext(),
                costOfInitCanvasContext(),
                costOfInitEGL(),
                costOfFirstFrameRender(),
                costOfFirstFrameAvailable());
    }
}
