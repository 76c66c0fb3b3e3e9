/*
 * A SafeRecyclerView that ignores touch input: both touch hooks return false unless the
 * $surgeonFlag handler takes the call, so the list cannot be dragged and touches go to the views
 * around it.
 */
package com.alibaba.wireless.detail_ng.commonlightoff.sku.desc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.widget.SafeRecyclerView;

public class SkuNonScrollableRecyclerView extends SafeRecyclerView {
    private static transient ISurgeon $surgeonFlag;

    public SkuNonScrollableRecyclerView(Context context) {
        super(context);
    }

    public SkuNonScrollableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkuNonScrollableRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, event});
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this, event});
        }
        return false;
    }
}
