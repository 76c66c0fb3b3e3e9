/*
 * A view stub that differs from AlibabaViewStub only in that shouldAutoInflateChild returns true,
 * unless $surgeonFlag takes that call.
 */
package com.alibaba.wireless.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

/**
 * 支持获得后直接填充child，不延时填充
 */
public class AlibabaAutoInflateViewStub extends AlibabaViewStub {
    private static transient ISurgeon $surgeonFlag;

    public AlibabaAutoInflateViewStub(Context mContext, int viewId) {
        super(mContext, viewId);
    }

    public AlibabaAutoInflateViewStub(Context mContext, AttributeSet attrs) {
        super(mContext, attrs);
    }

    public AlibabaAutoInflateViewStub(Context mContext, AttributeSet attrs, int defStyleAttr) {
        super(mContext, attrs, defStyleAttr);
    }

    /**
     * Returning true is the class's single change of behaviour; a $surgeonFlag dispatch may return
     * a different Boolean instead.
     */
    @Override
    public boolean shouldAutoInflateChild() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("1", new Object[]{this})).booleanValue();
        }
        return true;
    }
}
