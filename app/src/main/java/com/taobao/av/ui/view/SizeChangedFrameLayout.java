package com.taobao.av.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The recorders' camera frame: a FrameLayout that reports each size change to its one listener.
 */
public class SizeChangedFrameLayout extends FrameLayout implements SizeChangedNotifier {
    private Listener mListener;

    public SizeChangedFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnSizeChangedListener(Listener l) {
        mListener = l;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mListener != null) {
            mListener.onSizeChanged(this, w, h, oldw, oldh);
        }
    }
}
