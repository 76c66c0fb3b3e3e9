/*
 * Smooth scroller for a RecyclerView whose speed comes from a factor fixed at construction.
 * calculateSpeedPerPixel turns that factor into the per-pixel time that LinearSmoothScroller uses
 * to time its scrolls.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.fragment;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 可指定速度的平滑滚动
 */
public final class ScaledLinearSmoothScroller extends LinearSmoothScroller {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Pixels per millisecond. For example, 2.0 yields 0.5 ms per pixel, so larger values scroll
     * faster.
     */
    public final float speedFactor;

    public ScaledLinearSmoothScroller(@NotNull Context context, float speed) {
        super(context);
        this.speedFactor = speed;
    }

    @Override
    public final float calculateSpeedPerPixel(@Nullable DisplayMetrics display) {
        // When the flag reports support for this entry, the Float it dispatches replaces the local
        // result.
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return ((Float) $surgeonFlag.surgeon$dispatch("3", new Object[]{this, display})).floatValue();
        }
        float f = this.speedFactor;
        // 速度不大于 0 时使用默认值，否则每像素耗时取速度的倒数
        return f <= 0.0f ? super.calculateSpeedPerPixel(display) : 1 / f;
    }
}
