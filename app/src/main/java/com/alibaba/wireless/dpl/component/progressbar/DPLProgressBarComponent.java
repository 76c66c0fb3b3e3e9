/*
 * Wraps one SolidProgressBar in a vertical, horizontally centred LinearLayout and sizes the bar
 * from the DPLProgressBar styleable attributes. The constructor reads the width and height first.
 * It then builds the bar with the same attrs and defStyle, so the bar reads its colour attributes
 * from the same source. getSolidProgressBar hands the bar to callers so they can set its progress
 * and colours.
 */
package com.alibaba.wireless.dpl.component.progressbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.dpl.component.progressbar.biz.SolidProgressBar;
import com.alibaba.wireless.util.DensityUtil2;

public class DPLProgressBarComponent extends LinearLayout {
    private static transient ISurgeon $surgeonFlag;

    private SolidProgressBar mSolidProgressBar;

    public DPLProgressBarComponent(Context context) {
        this(context, null);
    }

    public DPLProgressBarComponent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DPLProgressBarComponent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setOrientation(VERTICAL);
        TypedArray a = context.obtainStyledAttributes(
                attrs,
                R.styleable.DPLProgressBar,
                defStyle,
                R.style.Base_Widget_Design_DPLProgressBar);
        // When neither attrs nor the base style supplies a size, the bar defaults to 50dp wide by
        // 10dp high, converted to pixels.
        int progressWidth = a.getDimensionPixelSize(
                R.styleable.DPLProgressBar_progressWidth, DensityUtil2.dp2px(50.0F));
        int progressHeight = a.getDimensionPixelSize(
                R.styleable.DPLProgressBar_progressHeight, DensityUtil2.dp2px(10.0F));
        // The sizes are already copied into locals, so the array can be recycled before the bar is
        // built.
        a.recycle();

        mSolidProgressBar = new SolidProgressBar(context, attrs, defStyle);
        mSolidProgressBar.setLayoutParams(new LayoutParams(progressWidth, progressHeight));
        addView(mSolidProgressBar);
    }

    public SolidProgressBar getSolidProgressBar(){
        ISurgeon surgeon = $surgeonFlag;
        // When the static ISurgeon hook reports support for key "1", the result comes from
        // surgeon$dispatch and the stored bar is not returned.
        if (InstrumentAPI.support(surgeon, "1")) {
            return (SolidProgressBar) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return mSolidProgressBar;
    }
}
