/*
 * A FrameLayout whose draw and layout overrides defer to the superclass. It can also hold a
 * SurfaceTexture handed in from inside its package, wrapped in a Surface whose default buffer size
 * is fixed at 500 by 500.
 */
package com.taobao.gpuviewx.view.nativeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.widget.FrameLayout;

public class NativeViewContainer extends FrameLayout {

    private SurfaceTexture mCanvasSurfaceTexture;
    private Surface mCanvasSurface;

    public NativeViewContainer(Context context) {
        super(context);
    }

    public NativeViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {


        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Package-private and final, so only code in this package can hand in the texture. The buffer
     * size is set after the Surface is created, so producers drawing through mCanvasSurface get
     * 500x500 buffers unless they request another size.
     */
    final void setCanvasSurfaceTexture(SurfaceTexture surfaceTexture) {
        mCanvasSurfaceTexture = surfaceTexture;
        mCanvasSurface = new Surface(mCanvasSurfaceTexture);
        mCanvasSurfaceTexture.setDefaultBufferSize(500, 500);
    }

}
