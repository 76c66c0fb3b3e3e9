/*
 * Extends PenetrateFrame so that one registered listener hears about layout changes. After the
 * superclass has laid out its children, onLayout passes the left and top offsets and the current
 * width and height to the listener, but only when Android reports that the bounds changed. Any
 * Throwable raised during layout is logged instead of being rethrown.
 */
package com.alibaba.poplayer.view;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.poplayer.utils.PopLayerLog;
import com.alibaba.wireless.popview.view.PenetrateFrame;

/**
 * View which will contain the penetrate webview
 * We will add a inner callback to monitor the layout
 */
public class PopLayerPenetrateFrame extends PenetrateFrame {
    
    private OnFrameChangeListener mFrameChangedListener;
    
    public PopLayerPenetrateFrame(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public PopLayerPenetrateFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PopLayerPenetrateFrame(Context context) {
        super(context);
    }
    
    public void setOnFrameChangeListener(OnFrameChangeListener frameChangedListener) {
        this.mFrameChangedListener = frameChangedListener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        try {
            super.onLayout(changed, l, t, r, b);
            // Reads the field once into a local, so a setOnFrameChangeListener(null) between the
            // null check and the call cannot cause a NullPointerException.
            OnFrameChangeListener frameLsn = mFrameChangedListener;
            if (frameLsn != null && changed) {
                // Sends a size rather than right and bottom; for example, l=10 and r=310 gives a
                // width of 300.
                frameLsn.onFrameChanged(l, t, getWidth(), getHeight());
            }
        } catch (Throwable throwable) {
            PopLayerLog.dealException("PopLayerPenetrateFrame.onLayout", throwable);
        }
    }

    public interface OnFrameChangeListener {
        public void onFrameChanged(int l, int t, int width, int height);
    }

}
