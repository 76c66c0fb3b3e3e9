/*
 * A ScrollView that reports each size change to one registered InputKeyStateListener and logs
 * layout and measure passes under the myalilog tag. Android calls onSizeChanged during layout when
 * the size differs from before. The view forwards the new size to ScrollView first, then passes
 * the width, the height and the previous pair to the listener set through
 * setInputKeyStateListener. Each override may instead be handed to surgeon$dispatch, with its
 * primitive arguments boxed, when InstrumentAPI.support accepts its key. In that case neither the
 * superclass call nor the logging runs.
 */
package com.alibaba.wireless.workbench.myali.homepage.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import logging.AppLog;

public class MyAliScrollView extends ScrollView {

    /**
     * Stored by the setter and told of each size change in onSizeChanged.
     */
    private InputKeyStateListener listener;

    public MyAliScrollView(Activity context) {
        super(context);
    }

    public MyAliScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }


    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, Boolean.valueOf(changed), Integer.valueOf(l), Integer.valueOf(t), Integer.valueOf(r), Integer.valueOf(b)});
            return;
        }
        super.onLayout(changed, l, t, r, b);
        // Logs once per layout pass, after the superclass has placed the child.
        AppLog.logInfo("myalilog", "onLayout(");
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)});
            return;
        }
        // The superclass call sets the measured dimensions; without it Android raises an
        // IllegalStateException after onMeasure returns.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        AppLog.logInfo("myalilog", "onMeasure()");
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, Integer.valueOf(w), Integer.valueOf(h), Integer.valueOf(oldw), Integer.valueOf(oldh)});
            return;
        }
        // Forwards to the parent, then tells the registered listener of the new size.
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener != null) {
            listener.onResize(w, h, oldw, oldh);
        }
    }

    /**
     * Replaces any earlier listener, since only one is held; passing null stops resize reports.
     */
    public void setInputKeyStateListener(InputKeyStateListener listener) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, listener});
            return;
        }
        this.listener = listener;
    }

    /**
     * Receives the new width and height, then the old ones. On the first layout the old pair is 0
     * and 0.
     */
    public interface InputKeyStateListener {
        public void onResize(int w, int h, int oldw, int oldh);
    }

    private static transient ISurgeon $surgeonFlag;
}
