/*
 * Hosts the camera preview surface. After inflation it finds the CameraGLSurfaceView child, sizes
 * and positions it in layoutCamera, and forwards pause, resume, render requests, GL-thread tasks,
 * the renderer and visibility to it. Most forwards skip silently while the surface is null, but
 * setVisibility and setRenderer use it directly, so they need onFinishInflate to have run first.
 */
package com.alibaba.security.realidentity.ui.widgets;

import internal.sdk.common.base.utils.BusinessTracker;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.alibaba.security.realidentity.ui.view.CameraGLSurfaceView;
import com.alibaba.wireless.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * camera的ui组件
 */

public abstract class BaseCameraWidgetParent extends FrameLayout {

    public static final String TAG = "BaseCameraWidgetParent";

    public CameraGLSurfaceView cameraSurface;

    public BaseCameraWidgetParent(Context context) {
        super(context);
    }

    public void layoutCamera(int width, int height, int offsetTop) throws Throwable {
        // Formatting with pattern #0 rounds to a whole number (half-even by default), and the US
        // symbols keep the digits ASCII so Float.parseFloat can read them back.
        NumberFormat df = new DecimalFormat("#0", new DecimalFormatSymbols(Locale.US));
        // Example: if Analytics returns 150.3, doubling gives 300.6, which rounds to 301.
        float realHeight = Float.parseFloat(df.format(BusinessTracker.Analytics(getContext()) * 2.0F));
        // 相机尺寸一般是取整（但实际不同机型实际值不同），需要根据展示的尺寸计算缩放比例
        float realWidth = (Float.parseFloat(df.format(width))) / (Float.parseFloat(df.format(height)))
                * realHeight;
        // 取整
        FrameLayout.LayoutParams layoutParams = (LayoutParams) cameraSurface.getLayoutParams();
        // The view width takes realHeight and the view height takes realWidth. With width 1280,
        // height 720 and realHeight 301, the ratio 1.777… gives 535.1, so after int truncation the
        // view is 301 wide and 535 tall.
        layoutParams.width = (int) realHeight;
        layoutParams.height = (int) realWidth;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        // Integer division halves the width, so offsetTop 400 with width 301 gives a top margin of
        // 400 - 150 = 250. The margin goes negative when offsetTop is less than half the width.
        layoutParams.topMargin = offsetTop - layoutParams.width / 2;
        cameraSurface.setLayoutParams(layoutParams);
    }

    public void pauseCamera() {
        if (null != cameraSurface) {
            // GLThread 暂停
            cameraSurface.onPause();
        }
    }

    public void resumeCamera() {
        if (null != cameraSurface) {
            // GLThread 帧率渲染更新显示
            cameraSurface.onResume();
        }
    }

    /**
     * 请求帧率渲染，更新画面
     */
    public void renderFrame() {
        if (null != cameraSurface) {
            cameraSurface.requestRender();
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        cameraSurface = (CameraGLSurfaceView) findViewById(R.id.abfl_widget_camera_surface);
    }

    @Override
    public void setVisibility(int visibility) {
        cameraSurface.setVisibility(visibility);
        super.setVisibility(visibility);
    }

    /**
     * camera已经准备好了
     */
    public void onCameraReady() {

    }

    /**
     * 在GL线程队列里运行runnable对象
     *
     * @param runnable runnable
     */
    public void runOnGlThread(Runnable runnable) {
        if (null != cameraSurface) {
            cameraSurface.queueEvent(runnable);
        }
    }

    public BaseCameraWidgetParent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseCameraWidgetParent(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setRenderer(GLSurfaceView.Renderer render) {
        cameraSurface.setRenderer(render);
    }
}
