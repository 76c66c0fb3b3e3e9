/*
 * A FrameLayout whose touch dispatch goes through an optional ISurgeon handler, with the four
 * standard constructors passing straight to FrameLayout.
 */
package com.alibaba.wireless.search.weex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class NestedScrollFrameLayout extends FrameLayout{
    /**
     * Handler checked by the override below; while InstrumentAPI.support rejects it, the local
     * body runs.
     */
    private static transient ISurgeon $surgeonFlag;

    public NestedScrollFrameLayout(Context context) {
        super(context);
    }

    public NestedScrollFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedScrollFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NestedScrollFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the handler accepts id "1", it gets this view and the event, and its Boolean result
        // is returned; otherwise false reports the event as not handled, since super is never
        // called.
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, ev});
        }
        return false;
    }
}
