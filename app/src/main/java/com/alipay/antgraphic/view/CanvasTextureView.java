/*
 * Shows a CanvasElement's rendering in a TextureView. The view listens to its own SurfaceTexture,
 * wraps it in a Surface, and hands that Surface to the canvas on create, resize and destroy.
 * Canvas callbacks come back through a weakly held InnerEventListener. At construction it reads
 * host feature switches, looks up TextureView's private mUpdateLayer and mUpdateListener fields by
 * reflection, and puts its own frame listener in place of the system one, which it keeps. A frame
 * is then pushed to the screen either when the SurfaceTexture reports one or, in canvas frame
 * update mode, when native code reports a drawn canvas frame.
 */
package com.alipay.antgraphic.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.alibaba.wireless.belrevia.Dog;
import com.alipay.antgraphic.CanvasElement;
import com.alipay.antgraphic.CanvasEventListener;
import com.alipay.antgraphic.CanvasSimpleEventListener;
import com.alipay.antgraphic.base.ICanvasView;
import com.alipay.antgraphic.host.BaseCanvasFeatureConfigMgr;
import com.alipay.antgraphic.host.CanvasHost;
import com.alipay.antgraphic.log.ALog;
import com.alipay.antgraphic.misc.CanvasCommonResult;
import com.alipay.antgraphic.misc.CanvasOptions;
import com.alipay.antgraphic.misc.CanvasUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 基于 TextureView 的 canvas 视图
 */
public class CanvasTextureView
        extends TextureView
        implements TextureView.SurfaceTextureListener, ICanvasView {
    /**
     * Only the first element passed to setCanvas is kept, and onCanvasDestroyedFromNative sets it
     * back to null.
     */
    protected volatile CanvasElement canvas;

    /**
     * Created in onSurfaceTextureAvailable only while null. It is released and set to null by
     * onSurfaceTextureDestroyed and by destroyCanvas.
     */
    protected Surface surface;

    /**
     * True from texture available or resized until texture destroyed. While it is false, native
     * frame reports are counted but trigger no update.
     */
    protected volatile boolean isSurfaceAvailable;
    private String renderScene;

    /**
     * Copied from the canvas options in afterInitCanvas. When true, every onSurfaceTextureUpdated
     * posts an invalidate.
     */
    private boolean postInvalidateAfterLayerUpdate;
    //通过反射访问的 TextureView 私有字段名
    private final String KEY_UPDATE_LAYER = "mUpdateLayer";
    private final String KEY_UPDATE_LISTENER = "mUpdateListener";

    /**
     * These are static, so the lookup runs once per process and all instances share the results.
     * Either field stays null if TextureView has no field of that name.
     */
    private static Field fieldUpdateLayer, fieldUpdateListener;
    /**
     * TextureView's own frame listener, read out of mUpdateListener before the replacement.
     * scheduleDrawCanvasFrame forwards to it so the stock update path still runs.
     */
    private SurfaceTexture.OnFrameAvailableListener systemFrameListener;

    /**
     * Set only when the listener swap succeeded. afterInitCanvas allows canvas frame update mode
     * only in that case.
     */
    private boolean replaceFrameListenerFlag = false;
    //使用自渲染启动选项
    protected boolean useCanvasFrameUpdate = false;

    /**
     * Handed out through getCanvasFrameLock for callers to synchronize on.
     */
    private final Object canvasFrameLock = new Object();

    /**
     * Incremented for each native frame report. destroyCanvas compares it with systemUpdateCount,
     * which counts texture updates.
     */
    private volatile int canvasFrameCount = 0;
    /**
     * Set by the first native frame and reset when the texture is destroyed. While it is false,
     * becoming VISIBLE clears mUpdateLayer.
     */
    private volatile boolean hasCanvasFrameDrawed = false;

    private int systemUpdateCount = 0;

    /**
     * Defaults to true and the host value "false" turns it off. When true, the surface is always
     * released on texture destroy; when false, only a valid surface is released.
     */
    private boolean ag_surfaceRelease = true;

    private long logSampleTs = 0;
    /**
     * Sampling window in milliseconds for sampleInnerLog.
     */
    private long interval = 3000;

    private Runnable canvasFrameUpdateRunnable;
    /**
     * When non-null, it is run on texture destroy and on cancelFrameUpdate, and posted after each
     * texture update.
     */
    private Runnable canvasFrameUpdateFinishRunnable;

    private SurfaceTexture.OnFrameAvailableListener canvasFrameAvailableListener;

    /**
     * Set by onCanvasInit. Until it is set, onCanvasSurfaceSizeChanged skips the layer update.
     */
    private volatile boolean canvasInited = false;

    private boolean logVerbose = false;

    /**
     * True unless the host value ag_disableCancelEmptyFrameUpdate is exactly "true".
     */
    private boolean cancelEmptyFrameUpdateOnVisibleChange = true;

    /**
     * Generated once per view. It prefixes every log line and is put into the context map by
     * initCanvas(Map).
     */
    private String traceId;

    static {
        Dog.watch(525, "com.alipay.android.phone.wallet:antgraphic-standalone");
    }

    public CanvasTextureView(Context context) {
        this(context, null);
    }

    public CanvasTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    /**
     * The order matters. The runnables and canvasFrameAvailableListener must exist, and the static
     * fields must be looked up, before tryReplaceFrameUpdateListener installs the listener.
     */
    private void initView() {
        traceId = CanvasUtil.generateTraceId();

        // Non-opaque, so whatever lies behind the view shows through wherever the canvas content
        // is transparent.
        setOpaque(false);
        setSurfaceTextureListener(this);

        CanvasHost canvasHost = CanvasHost.getInstance();
        if (canvasHost != null) {
            BaseCanvasFeatureConfigMgr canvasFeatureConfigMgr = canvasHost.getCanvasFeatureConfigMgr();
            if (canvasFeatureConfigMgr != null) {
                // A missing value (null) keeps the default. Only the exact strings "false" or
                // "true" change the switches read here.
                String count = canvasFeatureConfigMgr.getCanvasFeatureConfig("CONFIG_SERVICE", "ag_surfaceRelease");
                if (TextUtils.equals(count, "false")) {
                    ag_surfaceRelease = false;
                }
                String verbose = canvasFeatureConfigMgr.getCanvasFeatureConfig("CONFIG_SERVICE", "ag_logVerbose");
                if (TextUtils.equals(verbose, "true")) {
                    logVerbose = true;
                } else {
                    logVerbose = false;
                }

                String c_cancelFrame = canvasFeatureConfigMgr.getCanvasFeatureConfig("CONFIG_SERVICE", "ag_disableCancelEmptyFrameUpdate");
                if (TextUtils.equals(c_cancelFrame, "true")) {
                    cancelEmptyFrameUpdateOnVisibleChange = false;
                }

                innerLog(String.format("配置开关:ag_surfaceRelease=%s,ag_logVerbose=%s,ag_disableCancelEmptyFrameUpdate=%s", count, verbose, c_cancelFrame));
            }
        }

        // Posted once for each native frame in canvas frame update mode. Its log line appears at
        // most once per sampling window.
        canvasFrameUpdateRunnable = new Runnable() {
            @Override
            public void run() {
                sampleInnerLog("canvasFrameUpdateRunnable:" + System.currentTimeMillis());
                scheduleDrawCanvasFrame();
            }
        };

        // Installed in place of TextureView's mUpdateListener. With canvas frame update off, each
        // SurfaceTexture frame goes straight on to the system listener, as in a plain TextureView.
        // With it on, these frames are dropped and native frame reports drive the updates instead.
        canvasFrameAvailableListener = new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                if (logVerbose) {
                    innerLog("onFrameAvailable:" + System.currentTimeMillis());
                }
                if (!useCanvasFrameUpdate) {
                    scheduleDrawCanvasFrame();
                }
            }
        };

        initReflectGetField();

        tryReplaceFrameUpdateListener();
    }

    public void initCanvas() {
        initCanvas(new HashMap<String, Object>());
    }

    /**
     * A null map is replaced with a new one. Otherwise the caller's own map is changed, with
     * traceId and gameMode=false overwriting any values already there.
     */
    public void initCanvas(Map<String, Object> context) {
        if (context == null) {
            context = new HashMap<String, Object>();
        }
        context.put("traceId", traceId);
        context.put("gameMode", false);
        CanvasElement canvasElement = new CanvasElement(getContext(), context);
        setCanvas(canvasElement);
    }

    public CanvasElement getCanvas() {
        return canvas;
    }

    public void initCanvas(CanvasOptions options) {
        CanvasElement canvasElement = new CanvasElement(getContext(), options);
        setCanvas(canvasElement);
    }

    /**
     * Returns at once if a canvas is already set, so a second initCanvas leaves the first element
     * in place. A null argument still reaches afterInitCanvas, which does nothing for null.
     */
    public void setCanvas(CanvasElement canvasElement) {
        if (this.canvas != null) {
            return;
        }

        this.canvas = canvasElement;

        if (this.canvas != null) {
            // The surface-release switch is passed to the glue only when the element already has a
            // canvas view.
            if (this.canvas.getCanvasView() != null) {
                this.canvas.getCanvasViewGlue().setAgSurfaceRelease(ag_surfaceRelease);
            }
            // The listener holds this view weakly, and so does the onscreen reference set next, so
            // the canvas does not keep the view alive.
            this.canvas.addEventListener(getCanvasEventListener());
            this.canvas.setOnscreenViewWeakRef(this);
        }

        afterInitCanvas();
    }

    public void destroyCanvas() {
        // The texture listener is removed first, so no further texture callbacks reach a canvas
        // that is being destroyed.
        setSurfaceTextureListener(null);
        if (canvas != null) {
            canvas.destroy();
        }
        if (this.surface != null) {
            this.surface.release();
            this.surface = null;
        }
        // The share of canvas frames that never produced a texture update. For example, 100 canvas
        // frames and 80 updates give (100-80)/100 = 0.2.
        float frameCancelRate = (canvasFrameCount - systemUpdateCount) * 1.0f / canvasFrameCount;
        innerLog(String.format("Canvas丢帧率: canvas绘制次数=%s, 刷新次数=%s, 丢帧率=%f",
                               String.valueOf(canvasFrameCount),
                               String.valueOf(systemUpdateCount),
                               frameCancelRate));
    }

    /**
     * Canvas frame update mode is used only if the options ask for it and the listener swap
     * succeeded. With the swap failed, enableTextureViewCanvasUpdate=true still gives false.
     */
    protected void afterInitCanvas() {
        if (null != canvas) {
            CanvasOptions options = canvas.getCanvasOptions();
            renderScene = options.renderScene;
            if (replaceFrameListenerFlag) {
                useCanvasFrameUpdate = options.enableTextureViewCanvasUpdate;
            } else {
                useCanvasFrameUpdate = false;
            }
            ALog.i("afterInitCanvas: useCanvasFrameUpdate:" + useCanvasFrameUpdate);
            postInvalidateAfterLayerUpdate = options.postInvalidateAfterLayerUpdate;
        }
    }

    /**
     * Reads mUpdateListener from this view. If it holds a listener, that listener is kept in
     * systemFrameListener and canvasFrameAvailableListener is written in its place. If anything
     * throws, the saved system listener is written back.
     */
    private void tryReplaceFrameUpdateListener() {
        replaceFrameListenerFlag = false;
        if (fieldUpdateListener == null) {
            innerLog("replaceFrameUpdate:fail,fieldUpdateListener=null");
            return;
        }
        try {
            fieldUpdateListener.setAccessible(true);
            systemFrameListener = (SurfaceTexture.OnFrameAvailableListener) fieldUpdateListener.get(this);
            if (systemFrameListener != null) {
                replaceFrameListenerFlag = true;
                fieldUpdateListener.set(this, canvasFrameAvailableListener);
                innerLog("replaceFrameUpdate:success,override to canvas frame");
            } else {
                innerLog("replaceFrameUpdate:fail,query systemUpdateListener null");
            }
        } catch (Exception e) {
            ALog.e("AntGfx", e);
            try {
                if (null != systemFrameListener) {
                    fieldUpdateListener.set(this, systemFrameListener);
                    innerLog("replaceFrameUpdate:fail,rollback set update to systemUpdateListener");
                }
            } catch (Exception e1) {
                ALog.e("AntGfx", e);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        try {
            innerLog("onWindowFocusChanged:" + hasWindowFocus);
            // Gaining focus reruns the visibility logic, so the layer update can be cleared again
            // if no canvas frame has been drawn yet.
            if (hasWindowFocus) {
                updateViewWhenFocusChanged();
            }
        } catch (Exception e) {
            ALog.w("AntGfx", e);
        }
    }

    private void updateViewWhenFocusChanged() {
        int visibility = getVisibility();
        innerLog("updateViewWhenFocusChanged:" + (visibility == VISIBLE ? "true" : "false"));
        onVisibilityChanged(this, visibility);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        innerLog("onVisibilityChanged:" + (visibility == VISIBLE ? "true" : "false"));
        super.onVisibilityChanged(changedView, visibility);
        // Becoming visible before any canvas frame is drawn writes false into mUpdateLayer, so no
        // layer update is requested for an empty texture.
        if (cancelEmptyFrameUpdateOnVisibleChange) {
            if (visibility == VISIBLE) {
                if (!hasCanvasFrameDrawed) {
                    innerLog("onVisibilityChanged:hackCancelLayerUpdate, canvas frame not drawed");
                    hackCancelLayerUpdate();
                }
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        innerLog("onSizeChanged:" + w + ", " + h);
        CanvasElement currentCanvas = getCanvas();
        if (currentCanvas != null) {
            // The base resize runs under the canvas surface lock, so it does not overlap the
            // canvas's own use of the surface.
            synchronized (currentCanvas.getSurfaceLock()) {
                super.onSizeChanged(w, h, oldw, oldh);
            }
        } else {
            super.onSizeChanged(w, h, oldw, oldh);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        isSurfaceAvailable = true;
        // Clears any pending layer update before the new surface is handed to the canvas.
        cancelFrameUpdate();
        // The Surface is made only once per texture. A repeat availability callback is logged and
        // ignored.
        if (this.surface == null) {
            this.surface = new Surface(surface);
            if (canvas != null) {
                canvas.onSurfaceCreated(this.surface, width, height);
            }
        } else {
            innerLog("onSurfaceAvailable again, but surface already inited,maybe wrong? " + this.surface);
        }
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        isSurfaceAvailable = true;
        cancelFrameUpdate();
        if (canvas != null) {
            // Passes the existing Surface, since only the size changed.
            canvas.onSurfaceSizeChanged(this.surface, width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The steps run in order: stop posting updates, finish pending work, and tell the canvas,
        // all before the Surface is released. Returning true lets TextureView release the
        // SurfaceTexture itself.
        isSurfaceAvailable = false;
        if (useCanvasFrameUpdate) {
            removeCallbacks(canvasFrameUpdateRunnable);
        }
        if (null != canvasFrameUpdateFinishRunnable) {
            canvasFrameUpdateFinishRunnable.run();
        }
        if (canvas != null) {
            canvas.onSurfaceDestroyed(this.surface);
        }
        if (ag_surfaceRelease) {
            if (null != this.surface) {
                this.surface.release();
            }
        } else {
            if (this.surface != null) {
                if (this.surface.isValid()) {
                    this.surface.release();
                }
            }
        }
        this.surface = null;
        // Reset so that the next surface is again treated as not yet drawn when the view becomes
        // visible.
        hasCanvasFrameDrawed = false;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        systemUpdateCount++;
        if (logVerbose) {
            innerLog("onSurfaceTextureUpdated: " + System.currentTimeMillis() + ",updateCount=" + systemUpdateCount);
        }

        if (null != canvasFrameUpdateFinishRunnable) {
            post(canvasFrameUpdateFinishRunnable);
        }

        // Invalidates after the layer update when the option is set.
        if (postInvalidateAfterLayerUpdate) {
            postInvalidate();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        innerLog("onAttachedToWindow");
    }

    @Override
    protected void onDetachedFromWindow() {
        innerLog("onDetachedFromWindow");
        // Cancels pending layer updates before the view leaves the window.
        cancelFrameUpdate();
        super.onDetachedFromWindow();
    }

    /**
     * A failed lookup leaves the field null. The features that need it then only log and skip.
     */
    private void initReflectGetField() {
        try {
            if (fieldUpdateLayer == null) {
                fieldUpdateLayer = queryFieldByName(KEY_UPDATE_LAYER);
            }
            if (fieldUpdateListener == null) {
                fieldUpdateListener = queryFieldByName(KEY_UPDATE_LISTENER);
            }
        } catch (Exception e) {
            ALog.e("AntGfx", e);
        }
    }

    /**
     * Returns null when the field is not found or when the lookup throws.
     */
    private Field queryFieldByName(String name) {
        Field resultField = null;
        Field[] queryFields;
        try {
            if (Build.VERSION.SDK_INT < 28) {
                Field field = CanvasUtil.reflectGetFieldByName(TextureView.class.getDeclaredFields(), name);
                if (field != null) {
                    resultField = field;
                }
            } else {
                //API 28 起通过反射调用 Class.getDeclaredFields 查询字段
                Method classGetDeclaredFields = Class.class.getDeclaredMethod("getDeclaredFields");
                Object result = classGetDeclaredFields.invoke(TextureView.class);
                if (result instanceof Field[]) {
                    queryFields = (Field[]) result;
                    Field field = CanvasUtil.reflectGetFieldByName(queryFields, name);
                    if (field != null) {
                        resultField = field;
                    }
                }
            }
        } catch (Exception e) {
            ALog.e("AntGfx", e);
        }
        return resultField;
    }

    //刷新textureView
    private void hackUpdateLayer() {
        hackInnerUpdateLayer(true);
    }

    private void hackCancelLayerUpdate() {
        hackInnerUpdateLayer(false);
    }

    /**
     * Writes the boolean into TextureView's mUpdateLayer. It is true when forcing an update and
     * false when cancelling one.
     */
    private void hackInnerUpdateLayer(boolean flag) {
        try {
            if (null != fieldUpdateLayer) {
                fieldUpdateLayer.setAccessible(true);
                fieldUpdateLayer.set(this, flag);
            } else {
                innerLog("hackUpdateLayer:fail,mUpdateLayer not exist");
            }
        } catch (Exception e) {
            ALog.e("AntGfx", e);
        }
    }

    /**
     * Prefers the saved system listener, which runs TextureView's own frame handling. Without it,
     * the method falls back to setting mUpdateLayer and invalidating.
     */
    private void scheduleDrawCanvasFrame() {
        if (systemFrameListener != null) {
            systemFrameListener.onFrameAvailable(getSurfaceTexture());
        } else {
            forceUpdateLayer();
        }
    }

    private void forceUpdateLayer() {
        hackUpdateLayer();
        invalidate();
    }

    protected void onCanvasInit(CanvasCommonResult result) {
        canvasInited = true;
    }

    protected void onCanvasFrameUpdatedFromNative(CanvasCommonResult result) {
        if (logVerbose) {
            innerLog("onCanvasFrameUpdatedFromNative: frame=" + result.canvasFrame);
        }
        performCanvasFrameUpdateFromNative(result);
    }

    /**
     * After a native surface resize, an update is forced on the UI thread, but only once the
     * canvas has reported init.
     */
    protected void onCanvasSurfaceSizeChanged(int width, int height, CanvasCommonResult canvasCommonResult) {
        innerLog("onCanvasSurfaceSizeChanged");
        if (!canvasInited) {
            innerLog("onCanvasSurfaceSizeChanged:skip updateLayer补偿");
            return;
        }

        post(new Runnable() {
            @Override
            public void run() {
                innerLog("onCanvasSurfaceSizeChanged:updateLayer补偿执行");
                forceUpdateLayer();
            }
        });
    }

    /**
     * Every report is counted, even with no surface. An update is posted only when the surface is
     * available and canvas frame update mode is on.
     */
    private void performCanvasFrameUpdateFromNative(CanvasCommonResult canvasCommonResult) {
        if (!hasCanvasFrameDrawed) {
            hasCanvasFrameDrawed = true;
        }
        canvasFrameCount++;
        if (!isSurfaceAvailable) {
            return;
        }
        if (useCanvasFrameUpdate) {
            post(canvasFrameUpdateRunnable);
        }
    }

    /**
     * Clears mUpdateLayer and then finishes any pending frame work.
     */
    protected void cancelFrameUpdate() {
        hackCancelLayerUpdate();
        if (null != canvasFrameUpdateFinishRunnable) {
            canvasFrameUpdateFinishRunnable.run();
        }
    }

    /**
     * Logs and then always calls the superclass finalize. Any error along the way is swallowed.
     */
    @Override
    protected void finalize() {
        try {
            innerLog("finalize");
        } catch (Exception ex) {
        } finally {
            try {
                super.finalize();
            } catch (Throwable throwable) {
            }
        }
    }

    protected void onCanvasDestroyedFromNative(CanvasCommonResult result) {
        canvas = null;
    }

    /**
     * Each call makes a new listener holding only a weak reference to this view.
     */
    protected CanvasEventListener getCanvasEventListener() {
        return new InnerEventListener(this);
    }

    public Object getCanvasFrameLock() {
        return canvasFrameLock;
    }

    public String getTraceId() {
        return traceId;
    }

    public String getRenderScene() {
        return renderScene;
    }

    protected void innerLog(String msg) {
        ALog.i(String.format("CanvasTextureView(%s):%s", getTraceId(), msg));
    }

    /**
     * Logs the first call, then only calls more than interval ms after the last logged one. With
     * 3000 ms, calls at 0, 2000 and 3500 log at 0 and 3500.
     */
    private void sampleInnerLog(String msg) {
        long now = System.currentTimeMillis();
        if (logSampleTs <= 0) {
            innerLog(msg);
            logSampleTs = now;
        } else {
            if ((now - logSampleTs) > interval) {
                innerLog(msg);
                logSampleTs = now;
            }
        }
    }

    /**
     * Forwards canvas callbacks to the view while it is still reachable. Callbacks that arrive
     * after the view is collected are ignored.
     */
    protected static class InnerEventListener extends CanvasSimpleEventListener {
        private WeakReference<CanvasTextureView> ref;

        static {
            Dog.watch(525, "com.alipay.android.phone.wallet:antgraphic-standalone");
        }

        public InnerEventListener(CanvasTextureView canvasTextureView) {
            ref = new WeakReference<>(canvasTextureView);
        }

        @Override
        public void onCanvasInit(CanvasCommonResult result) {
            if (ref != null) {
                if (ref.get() != null) {
                    ref.get().onCanvasInit(result);
                }
            }
        }

        @Override
        public void onCanvasSurfaceSizeChanged(int width, int height, CanvasCommonResult result) {
            if (ref != null) {
                if (ref.get() != null) {
                    ref.get().onCanvasSurfaceSizeChanged(width, height, result);
                }
            }
        }

        @Override
        public void onCanvasDestroyed(CanvasCommonResult result) {
            if (ref != null) {
                if (ref.get() != null) {
                    ref.get().onCanvasDestroyedFromNative(result);
                }
                // After destruction the reference is dropped, so any later callback does nothing.
                ref.clear();
                ref = null;
            }
        }

        @Override
        public void onCanvasFrameUpdate(CanvasCommonResult result) {
            if (ref != null) {
                if (ref.get() != null) {
                    ref.get().onCanvasFrameUpdatedFromNative(result);
                }
            }
        }

    }
}
