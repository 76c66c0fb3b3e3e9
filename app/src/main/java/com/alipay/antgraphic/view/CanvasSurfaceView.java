/*
 * Shows a CanvasElement on screen through a SurfaceView placed on top with a transparent format.
 * The view registers for its own surface callbacks and passes the surface to the canvas when it is
 * created, resized and destroyed. A canvas is attached once through setCanvas or initCanvas. A
 * weakly held listener clears it when the canvas reports destruction, and after that another
 * canvas may be attached. Size changes run under the canvas surface lock, and surface changes wake
 * waiters on a fence.
 */
package com.alipay.antgraphic.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.alibaba.wireless.belrevia.Dog;
import com.alipay.antgraphic.CanvasElement;
import com.alipay.antgraphic.CanvasSimpleEventListener;
import com.alipay.antgraphic.base.ICanvasView;
import com.alipay.antgraphic.log.ALog;
import com.alipay.antgraphic.misc.CanvasCommonResult;
import com.alipay.antgraphic.misc.CanvasOptions;
import com.alipay.antgraphic.misc.CanvasUtil;
import com.alipay.antgraphic.misc.Fence;

import java.lang.ref.WeakReference;

/**
 * A SurfaceView that hosts a CanvasElement and forwards its surface lifecycle to it.
 */
public class CanvasSurfaceView extends SurfaceView implements SurfaceHolder.Callback, ICanvasView {
    private String traceId;
    private String renderScene;
    private SurfaceHolder surfaceHolder;
    private Surface surface;
    private volatile CanvasElement canvas;
    /**
     * Monitor notified on every surfaceChanged, so any thread waiting on it wakes up to see the
     * new surface size.
     */
    private final Fence canvasBufferChangedFence = new Fence();
    /**
     * True from surfaceCreated or surfaceChanged until surfaceDestroyed.
     */
    private volatile boolean isSurfaceAvailable;

    private volatile boolean canvasFrameWaitToDraw;

    private volatile Runnable surfaceTextureUpdateCallback = null;
    private boolean autoClearStUpdateCallback = false;
    private final Object canvasFrameLock = new Object();

    static {
        Dog.watch(525, "com.alipay.android.phone.wallet:antgraphic-standalone");
    }

    public CanvasSurfaceView(Context context) {
        this(context, null);
    }

    public CanvasSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SurfaceHolder surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        traceId = CanvasUtil.generateTraceId();
        /**
         * make the surface background transparent
         **/
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSPARENT);
    }

    @Override
    public void initCanvas(CanvasOptions canvasOptions) {
        setCanvas(new CanvasElement(getContext(), canvasOptions));
    }

    @Override
    public void destroyCanvas() {
        // Only asks the canvas to destroy itself; the field is cleared later, when the destroyed
        // event reaches InnerEventListener.
        if (canvas != null) {
            canvas.destroy();
        }
    }

    @Override
    public void setCanvas(CanvasElement canvas) {
        // Only the first canvas is kept; later calls are ignored until the canvas reports
        // destruction and the field is cleared.
        if (this.canvas != null) {
            return;
        }
        this.canvas = canvas;
        // The listener holds the view weakly, so the canvas holding the listener does not keep the
        // view alive.
        this.canvas.addEventListener(new InnerEventListener(this));
        this.canvas.setOnscreenViewWeakRef(this);
        afterInitCanvas();
    }

    @Override
    public CanvasElement getCanvas() {
        return canvas;
    }

    protected void afterInitCanvas() {
        if (canvas != null) {
            CanvasOptions options = canvas.getCanvasOptions();
            renderScene = options.renderScene;
            setCanvasBufferDimensionImpl(options.canvasWidth, options.canvasHeight);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        innerLog("onSizeChanged:" + w + ", " + h);
        if (getCanvas() != null) {
            // Taking the canvas surface lock keeps the view's size change from overlapping other
            // code that holds the same lock.
            synchronized (getCanvas().getSurfaceLock()) {
                super.onSizeChanged(w, h, oldw, oldh);
            }
        } else {
            super.onSizeChanged(w, h, oldw, oldh);
        }
    }

    /**
     * Basic lifecycle of a SurfaceView:
     * -onAttachedToWindow
     * -surfaceCreated
     * -surfaceChanged(may more than once)/(onSizeChanged)
     * -surfaceDestroyed(may more than once)
     * -onDetachedFromWindow
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        innerLog("surfaceCreated");
        isSurfaceAvailable = true;
        this.surfaceHolder = holder;
        //if surfaceCreated is called more than once
        if (surface == null) {
            // The surface is captured once and kept until surfaceDestroyed clears it, so a
            // repeated create reuses the same object.
            surface = holder.getSurface();
            //also call canvas onSurfaceCreated
            if (canvas != null) {
                Rect surfaceFrame = holder.getSurfaceFrame();
                innerLog("surfaceFrame: " + surfaceFrame.width() + "," + surfaceFrame.height());
                Rect surfaceFrameAfter = holder.getSurfaceFrame();
                innerLog("surfaceFrame after: " + surfaceFrameAfter.width() + "," + surfaceFrameAfter.height());
                canvas.onSurfaceCreated(surface, surfaceFrame.width(), surfaceFrame.height());
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        innerLog("onAttachedToWindow");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        innerLog("onDetachedFromWindow");
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        innerLog("surfaceChanged:" + width + "," + height);
        isSurfaceAvailable = true;
        //also call canvas onSurfaceSizeChanged
        if (canvas != null) {
            // Called for each change, including the first one right after surfaceCreated, with the
            // new pixel size.
            canvas.onSurfaceSizeChanged(surface, width, height);
        }
        synchronized (canvasBufferChangedFence) {
            canvasBufferChangedFence.notifyAll();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        innerLog("surfaceDestroyed");
        isSurfaceAvailable = false;

        // The canvas is told before the surface is released, so it can stop using it first;
        // clearing the field lets the next surfaceCreated take a fresh surface.
        if (canvas != null) {
            canvas.onSurfaceDestroyed(surface);
        }
        if (surface != null && surface.isValid()) {
            surface.release();
        }
        surface = null;
    }

    public void setCanvasBufferDimension(final int w, final int h) {
        // The runnable is created but never scheduled.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                setCanvasBufferDimensionImpl(w, h);
            }
        };
    }

    private void setCanvasBufferDimensionImpl(final int w, final int h) {
        // No-op.
    }

    protected void onCanvasDestroyedFromNative(CanvasCommonResult result) {
        // Clearing the canvas lets setCanvas accept a new element.
        if (canvas != null) {
            canvas = null;
        }
    }

    public String getTraceId() {
        return traceId;
    }

    public String getRenderScene() {
        return renderScene;
    }

    private void innerLog(String msg) {
        //ignore tag, we use traceId
        ALog.i(String.format("CanvasSurfaceView(%s):%s", getTraceId(), msg));
    }

    /**
     * Holds the view weakly and passes on only the first destroyed event; the reference is dropped
     * afterwards, so later events do nothing.
     */
    private static class InnerEventListener extends CanvasSimpleEventListener {
        private WeakReference<CanvasSurfaceView> ref;

        static {
            Dog.watch(525, "com.alipay.android.phone.wallet:antgraphic-standalone");
        }

        public InnerEventListener(CanvasSurfaceView _this) {
            ref = new WeakReference<>(_this);
        }

        @Override
        public void onCanvasDestroyed(CanvasCommonResult result) {
            if (ref != null) {
                if (ref.get() != null) {
                    ref.get().onCanvasDestroyedFromNative(result);
                }
                ref.clear();
                ref = null;
            }
        }
    }
}
