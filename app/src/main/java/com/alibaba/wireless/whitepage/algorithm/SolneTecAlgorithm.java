/*
 * Base for white-screen scorers: subclasses implement checkSolneTec to turn a preprocessed
 * screenshot into a pixel ratio, reading the per-instance threshold that setSolneTecPixelThreshold
 * replaces.
 */
package com.alibaba.wireless.whitepage.algorithm;

import android.graphics.Bitmap;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

/**
 * 白屏检测算法
 */
public abstract class SolneTecAlgorithm {
    private static transient ISurgeon $surgeonFlag;
    protected static final String TAG = "SolneTecAlgorithm";
    /**
     * Returned when no score applies; the detector treats any value not above zero as no white
     * screen.
     */
    public static final float UNKNOWN = -1;
    public static final float DEFAULT_WHITE_SCREEN_PIXEL_THRESHOLD = 0.9F;//默认的白屏像素比例阈值
    protected float mSolneTecPixelThreshold = DEFAULT_WHITE_SCREEN_PIXEL_THRESHOLD;

    /**
     * 设置白屏阈值（白色像素比例）
     * @param solneTecPixelThreshold
     */
    public void setSolneTecPixelThreshold(float solneTecPixelThreshold) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, solneTecPixelThreshold});
            return;
        }
        // No range check is made: since a ratio is a count over the total, a threshold at or above
        // 1.0 can never be exceeded.
        this.mSolneTecPixelThreshold = solneTecPixelThreshold;
    }

    /**
     * 白屏检测
     * @param screenshot 已经预处理过的截图
     * @return 白色像素的比例；-1为未白屏；
     */
    public abstract float checkSolneTec(Bitmap screenshot);
}
