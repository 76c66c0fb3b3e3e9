package com.alibaba.security.biometrics.logic.view.custom;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Description : 人脸识别SDK界面绘制层SurfaceView
 */
public class CameraSurfaceView extends SurfaceView {
    public static final String TAG = "CameraSurfaceView";

    public Context context;

    public void initSurface(Context context) {
        this.context = context;
        // Transparent format lets views layered beneath show through wherever this surface draws
        // nothing.
        getHolder().setFormat(PixelFormat.TRANSPARENT);
        // PUSH_BUFFERS type marks the surface as fed by an external producer such as a camera
        // preview rather than locked and drawn by the app.
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     * 构造函数 参数 Context
     *
     * @param context
     */
    public CameraSurfaceView(Context context) {
        super(context);
        initSurface(context);
    }

    /**
     * 构造函数 参数 Context, AttributeSet
     *
     * @param context
     * @param attrs
     */
    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSurface(context);
    }

    /**
     * 构造函数 参数 Context, AttributeSet, int
     *
     * @param context
     * @param attrs
     * @param defStyle
     */
    public CameraSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSurface(context);
    }
}
