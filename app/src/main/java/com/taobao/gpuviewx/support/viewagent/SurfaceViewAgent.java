/*
 * Drives a GL surface agent from a SurfaceView. The holder callbacks report creation, size change
 * and destruction, touches are forwarded, and the surface is placed on top of the window's Z
 * order.
 */
package com.taobao.gpuviewx.support.viewagent;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.taobao.gpuviewx.base.gl.GLSurfaceAgent;

public class SurfaceViewAgent extends GLSurfaceAgent<SurfaceView, SurfaceHolder> implements SurfaceHolder.Callback {

    public SurfaceViewAgent(SurfaceView nativeView) {
        super(nativeView);
        nativeView.setZOrderOnTop(true);
        nativeView.getHolder().addCallback(this);
        nativeView.setOnTouchListener((v, event) -> doDispatchTouchEvent(event));
    }

    @Override
    protected SurfaceHolder getNativeWindow() {
        SurfaceView surfaceView = p_surfaceHolder.get();
        return surfaceView == null ? null : surfaceView.getHolder();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // If the held view is already gone, the surface is reported with size 0x0.
        int width = 0;
        int height = 0;
        SurfaceView surfaceView = p_surfaceHolder.get();
        if (surfaceView != null) {
            width = surfaceView.getWidth();
            height = surfaceView.getHeight();
        }
        doSurfaceValid(holder, width, height);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        doSurfaceSizeChanged(holder, width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        doSurfaceDestroyed();
    }
}
