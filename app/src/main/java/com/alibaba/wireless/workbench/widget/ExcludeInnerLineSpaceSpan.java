/*
 * Line-height span that rescales a line's font metrics to a fixed target height, dropping the
 * font's own extra spacing. The target is the given height plus a share of it set by the spacing
 * multiplier. chooseHeight keeps descent in the same proportion as before and derives ascent from
 * it.
 */
package com.alibaba.wireless.workbench.widget;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

/**
 * 按指定行高缩放字体度量，去除行内额外的行间距
 */
public class ExcludeInnerLineSpaceSpan implements LineHeightSpan {
    private static transient ISurgeon $surgeonFlag;
    // 设置行高（px）
    private final int mHeight;
    // 行距因子
    private float spacing = 1.2f; //默认的是1.2倍

    public ExcludeInnerLineSpaceSpan(int height) {
        mHeight = height;
    }

    public ExcludeInnerLineSpaceSpan(int height, float vSpacingMult) {
        mHeight = height;
        spacing = vSpacingMult;
    }

    @Override
    public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int v, Paint.FontMetricsInt fm) {
        ISurgeon surgeon = $surgeonFlag;
        // When the surgeon supports this method id, the call is forwarded to it and the local body
        // is skipped.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, text, start, end, spanstartv, v, fm});
            return;
        }
        int currHeight = fm.descent - fm.ascent;
        // Skipping non-positive metrics keeps the scale ratio finite and positive.
        if (currHeight <= 0) return;
        // With height 40 and the default 1.2, newHeight = 40 + (int)(0.2 * 40) = 48; a multiplier
        // below 1 also adds 0.2 of the height.
        int newHeight = mHeight + (int) ((spacing >= 1 ? (spacing - 1) : 0.2) * mHeight);
        float scaleRatio = (newHeight * 1.0f) / currHeight;
        fm.descent = Math.round(fm.descent * scaleRatio);
        // Ascent is set from the rounded descent, so descent - ascent equals newHeight exactly
        // even after rounding.
        fm.ascent = fm.descent - newHeight;

    }
}
