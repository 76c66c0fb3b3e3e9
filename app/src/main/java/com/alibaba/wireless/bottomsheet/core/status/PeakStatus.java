/*
 * Enumerates bottom-sheet heights as fractions of the full height. BAR is 0.2, HALF 0.6, NEAR_FULL
 * 0.9 and FULL 1.0, while UNKNOWN is 0.0.
 */
package com.alibaba.wireless.bottomsheet.core.status;

/**
 * peak弹窗的几种状态，半屏、全屏等
 */
public enum PeakStatus {
    /**
     * 最底部
     */
    BAR("bar", 0.2F),
    /**
     * 半屏幕
     */
    HALF("half", 0.6F),
    /**
     * 接近全屏幕
     */
    NEAR_FULL("nearFull", 0.9F),
    /**
     * 全屏幕
     */
    FULL("full", 1.0F),
    /**
     * 未知
     */
    UNKNOWN("unknown", 0.0F);

    private final String mName;
    // 高度比例
    private float mRatio;
    /**
     * Read through isUseRealHeight. It starts false, and mRealHeight starts at 0 until
     * setRealHeight is called.
     */
    private boolean mUseRealHeight = false;
    private int mRealHeight;


    PeakStatus(String name, float ratio) {
        this.mName = name;
        this.mRatio = ratio;
    }

    public String getName() {
        return mName;
    }

    public float getRatio() {
        return mRatio;
    }

    public int getRealHeight() {
        return mRealHeight;
    }

    public boolean isUseRealHeight() {
        return mUseRealHeight;
    }

    /**
     * Enum constants are single shared instances, so this setter, like setRealHeight and
     * setUseRealHeight, changes the value every holder of the constant sees for the rest of the
     * process.
     */
    public void setRatio(float ratio) {
        this.mRatio = ratio;
    }

    public void setRealHeight(int realHeight) {
        this.mRealHeight = realHeight;
    }

    public void setUseRealHeight(boolean useRealHeight) {
        this.mUseRealHeight = useRealHeight;
    }
}
