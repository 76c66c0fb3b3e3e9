/*
 * Wraps a native canvas behind a Java handle. Construction normalizes the options, folds in remote
 * feature-config flags and creates the native canvas inside the options' isolate. It then sets up
 * a CanvasGlue for surface events, a GCanvas2DContext command buffer and a CanvasVsyncScheduler
 * for animation frames. Surface calls go to the glue, while drawing, sizing, export and frame
 * callbacks pass mNativeViewHandle to static native methods. Those methods first check the handle
 * for zero, the state after teardown, and then return 0, an empty string, false or an invalid
 * result. destroy runs teardown on the UI thread, and finalize calls it for canvases that finished
 * creation and are not of the BizType_AntMation biz type.
 */
package com.alipay.antgraphic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Surface;

import androidx.annotation.UiThread;

import com.alibaba.wireless.belrevia.Dog;
import com.alipay.antgraphic.base.ICanvasElement;
import com.alipay.antgraphic.base.ICanvasView;
import com.alipay.antgraphic.host.CanvasHost;
import com.alipay.antgraphic.isolate.CanvasIsolate;
import com.alipay.antgraphic.log.ALog;
import com.alipay.antgraphic.misc.CanvasDrawFrameResult;
import com.alipay.antgraphic.misc.CanvasOptions;
import com.alipay.antgraphic.misc.CanvasUtil;
import com.alipay.antgraphic.misc.CanvasVsyncScheduler;
import com.alipay.antgraphic.thread.BaseCanvasThreadWrap;
import com.alipay.antgraphic.view.CanvasElementHolder;
import com.taobao.gcanvas.view.GCanvas2DContext;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * native canvas element
 */
public class CanvasElement implements ICanvasElement {
    static {
        Dog.watch(525, "com.alipay.android.phone.wallet:antgraphic-standalone");
    }
    //////////////////////////////////
    //    private dependencies
    //////////////////////////////////
    private GCanvas2DContext mCanvas2DContext;
    /**
     * Cached by getContext. It is created on the first call made while the handle is live, then
     * returned unchanged whatever context type later calls ask for.
     */
    private RenderingContext renderingContext;

    /**
     * Taken from the options. Its native handle is passed to nCreateCanvas and its id is reported
     * as the canvas session id.
     */
    private CanvasIsolate canvasIsolate;
    private CanvasOptions canvasOptions;


    private static final String BizType_AntMation = "AntMation";

    //////////////////////////////////
    //    fields
    /////////////////////////////////
    private volatile long mNativeViewHandle = 0L;
    /**
     * Receives surface lifecycle calls and listener registration. It is handed the native glue
     * handle right after nCreateCanvas.
     */
    private CanvasGlue canvasViewGlue;
    // canvas context type
    private volatile String contextType;
    /**
     * Created in onPreCreate, so finalize treats a null value as a creation that never finished.
     */
    private CanvasDataHelper canvasDataHelper;


    /**
     * Held while mNativeViewHandle is cleared during teardown and in onCanvasDestroyed.
     */
    private final Object handleLock = new Object();
    /**
     * Set by destroy before the UI-thread teardown is posted, so a call that finds it already set
     * only logs and returns.
     */
    private AtomicBoolean hasDestroy = new AtomicBoolean(false);
    /**
     * True when the biz type equals BizType_AntMation ignoring case. It turns off the GL shared
     * context option and keeps finalize from calling destroy.
     */
    private volatile boolean isFromAntMation = false;

    private CanvasVsyncScheduler vsyncScheduler;

    public CanvasElement(Context context, CanvasOptions options) {
        innerCreate(context, options);
    }

    /**
     * A null map is replaced by an empty one. When a context is given and the map has no
     * devicePixelRatio, the device density is filled in before the map becomes options.
     */
    public CanvasElement(final Context context, Map<String, Object> map) {
        if (map == null) {
            map = new HashMap<>();
        }
        if (context != null && !map.containsKey("devicePixelRatio")) {
            map.put("devicePixelRatio", CanvasUtil.queryDeviceDensity(context));
        }

        innerCreate(context, CanvasOptions.fromMap(map));
    }

    private void innerCreate(Context context, CanvasOptions options) {
        contextType = "unknown";
        options.normalize();
        // The comparison ignores case, so a biz type of "antmation" also sets the flag.
        isFromAntMation = BizType_AntMation.equalsIgnoreCase(options.canvasBiz.canvasBizType);
        options.noUseGLSharedContext = isFromAntMation;

        // The comma-separated ag_noEglTerminateBizList config is matched against the biz type
        // after both sides are trimmed. For example, the list "A, B" matches biz type "B ". Any
        // Throwable while reading the config leaves the flag false.
        boolean isInNoTerminatBizList = false;
        try {
            String noEglTerminalBizList = CanvasHost.getInstance().getCanvasFeatureConfigMgr().getCanvasFeatureConfig("CONFIG_SERVICE", "ag_noEglTerminateBizList");
            if ((options.canvasBiz != null && !TextUtils.isEmpty(options.canvasBiz.canvasBizType)) && !TextUtils.isEmpty(noEglTerminalBizList)) {
                String[] bizArr = noEglTerminalBizList.split(",");
                for (String bizType : bizArr) {
                    if (bizType.trim().equals(options.canvasBiz.canvasBizType.trim())) {
                        isInNoTerminatBizList = true;
                        break;
                    }
                }
            }
        } catch (Throwable e) {

        }
        // Each flag is true only when the config value is exactly the string "true". A missing
        // value or "TRUE" leaves the flag false.
        options.ag_onlyClearColor2D = "true".equals(CanvasHost.getInstance().getCanvasFeatureConfigMgr().getCanvasFeatureConfig("CONFIG_SERVICE", "ag_onlyClearColor2D"));
        options.ag_enableSurfaceLess = "true".equals(CanvasHost.getInstance().getCanvasFeatureConfigMgr().getCanvasFeatureConfig("CONFIG_SERVICE", "ag_enablesurfaceless"));
        // Biz types found in that list read the ag_noEglTerminate_antMation key instead of
        // ag_noEglTerminate.
        options.ag_noEglTerminate = "true".equals(CanvasHost.getInstance().getCanvasFeatureConfigMgr().getCanvasFeatureConfig("CONFIG_SERVICE", isInNoTerminatBizList ? "ag_noEglTerminate_antMation" : "ag_noEglTerminate"));
        options.ag_forceFallbackPbSurface = "true".equals(CanvasHost.getInstance().getCanvasFeatureConfigMgr().getCanvasFeatureConfig("CONFIG_SERVICE", "ag_forceFallbackPbSurface"));

        options.ag_modify_point1 = "true".equals(CanvasHost.getInstance().getCanvasFeatureConfigMgr().getCanvasFeatureConfig("CONFIG_SERVICE", "ag_modify_point1"));
        options.ag_modify_point2 = "true".equals(CanvasHost.getInstance().getCanvasFeatureConfigMgr().getCanvasFeatureConfig("CONFIG_SERVICE", "ag_modify_point2"));

        // The options are stored before the first innerLog because the log prefix reads their
        // traceId.
        canvasOptions = options;
        // The isolate is required because nCreateCanvas needs its native handle, so creation stops
        // here with IllegalArgumentException when it is missing.
        if (canvasOptions.canvasIsolate == null) {
            throw new IllegalArgumentException("初始化CanvasElement时必须设置canvas isolate");
        }
        this.canvasIsolate = canvasOptions.canvasIsolate;


        innerLog("create:options=" + canvasOptions);

        canvasViewGlue = new CanvasGlue(this);
        // create handle on native side
        mNativeViewHandle = nCreateCanvas(CanvasOptions.toStringArray(options), canvasIsolate.getNativeHandle(), new CanvasElementHolder(this));

        // Must follow nCreateCanvas, because getCanvasViewGlueHandle returns 0 while
        // mNativeViewHandle is still 0.
        canvasViewGlue.setNativeGlueHandler(getCanvasViewGlueHandle());


        mCanvas2DContext = new GCanvas2DContext(this);

        // Creates canvasDataHelper, which getContext and innerDestroy use for their metrics calls.
        onPreCreate(context);

        // if is offscreen, create the surface immediately
        if (canvasOptions.offscreen) {
            // An offscreen canvas has no view, so the glue gets a null surface at once, sized to
            // the option canvas width and height.
            canvasViewGlue.onSurfaceCreated(null, canvasOptions.canvasWidth, canvasOptions.canvasHeight);
        }

        // Created last; innerDestroy disposes it, and requestAnimationFrame and
        // cancelAnimationFrame delegate to it.
        vsyncScheduler = new CanvasVsyncScheduler(this);

        innerLog("create:end");
    }

    private void onPreCreate(Context context) {
        canvasDataHelper = new CanvasDataHelper(context, this);
        hasDestroy.set(false);
    }

    public void setOnscreenViewWeakRef(ICanvasView surfaceViewWeakReference) {
        canvasViewGlue.setOnscreenViewWeakRef(surfaceViewWeakReference);
    }

    /**
     * Only the first call made while the handle is live creates a context, and later calls return
     * that cached context even if contextType differs. On the Java side any type other than
     * "webgl" becomes "2d", so "2D" or null gives a 2d context. With handle 0 it returns null and
     * caches nothing.
     */
    @Override
    public RenderingContext getContext(String contextType, Map<String, Object> attrs) {
        if (renderingContext != null) {
            return renderingContext;
        }
        if (mNativeViewHandle != 0) {
            canvasDataHelper.recordInitCanvasContextStart();

            boolean isWebgl = TextUtils.equals(contextType, "webgl");
            long contextHandle = nGetContext(mNativeViewHandle, contextType);

            renderingContext = new RenderingContext(isWebgl ? "webgl" : "2d", this);
            renderingContext.setNativeHandle(contextHandle);

            this.contextType = isWebgl ? "webgl" : "2d";


            return renderingContext;
        }
        return null;
    }


    public void createSoftwareSurface(int w, int h) {
        canvasViewGlue.onSoftwareSurfaceCreated(w, h);
    }

    public void onSurfaceCreated(Surface surface, int width, int height) {
        canvasViewGlue.onSurfaceCreated(surface, width, height);
    }

    @SuppressLint("DefaultLocale")
    public void onSurfaceSizeChanged(Surface surface, int width, int height) {
        canvasViewGlue.onSurfaceSizeChanged(surface, width, height);
    }


    /**
     * Always reports true once the glue has been told.
     */
    public boolean onSurfaceDestroyed(Surface surface) {
        canvasViewGlue.onSurfaceDestroyed(surface);
        return true;
    }


    /**
     * With handle 0 the bitmap is left untouched.
     */
    public void copyBufferToBitmap(Bitmap bitmap) {
        if (mNativeViewHandle != 0) {
            nCopyBufferToBitmap(mNativeViewHandle, bitmap);
        }
    }

    /**
     * Only canvases that reached onPreCreate are torn down, and BizType_AntMation ones just log.
     * An Exception is dropped. Any other Throwable is rethrown after super.finalize has run.
     */
    @Override
    protected void finalize() {
        try {
            if (canvasDataHelper == null) {
                // creation did not complete, so there is nothing to tear down
            } else if (canvasOptions == null || !isFromAntMation) {
                innerLog("finalize");
                destroy();
            }else {
                innerLog("finalize antmation");
            }
        } catch (Exception e) {

        } catch (Throwable e) {
            try {
                super.finalize();
            } catch (Throwable throwable) {
            }

            throw e;
        }

        try {
            super.finalize();
        } catch (Throwable throwable) {
        }
    }

    /**
     * A later call whose hasDestroy check already sees true returns early. The teardown itself is
     * posted through CanvasUtil.runOnUiThread, so the canvas may still be live when this returns.
     */
    @UiThread
    public void destroy() {
        if (hasDestroy.get()) {
            innerLog("destroy:skip, has destroyed");
            return;
        }
        innerLog("destroy");
        hasDestroy.set(true);

        CanvasUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                innerDestroy();
            }
        });
    }

    /**
     * Order matters here. It records destroy metrics, releases any current surface through the
     * glue, and frees the native handle under handleLock. Then it stops vsync scheduling, commits
     * the metrics, and destroys the glue last.
     */
    private synchronized void innerDestroy() {
        canvasDataHelper.recordOnCanvasDestroy();

        if (canvasViewGlue.getSurface() != null) {
            canvasViewGlue.onSurfaceDestroyed(canvasViewGlue.getSurface());
        }

        synchronized (handleLock) {
            destroyNativeHandleAsync();
        }
        vsyncScheduler.dispose();
        canvasDataHelper.commitOnCanvasDestroy();

        canvasViewGlue.destroy();
    }

    /**
     * Zeroes the handle under handleLock, so every method that checks the handle then skips its
     * native call.
     */
    public void onCanvasDestroyed() {
        innerLog("afterCanvasDestroyed");
        synchronized (handleLock) {
            mNativeViewHandle = 0;
        }
    }


    //////////////////////////////////
    //  Animation frame schedule
    //////////////////////////////////
    public int requestAnimationFrame(long nativeHandle) {
        // The returned request id is the value cancelAnimationFrame accepts.
        return vsyncScheduler.requestAnimationFrame(nativeHandle);
    }

    public void cancelAnimationFrame(int requestID) {
        vsyncScheduler.cancelAnimationFrame(requestID);
    }

    private static native void nRunCanvasAnimationFrame(long nativeHandle, long nativeCallback);

    /**
     * Runs a native frame callback against the current handle. Once the handle is 0 the callback
     * is dropped.
     */
    public void runAnimationFrameCallback(long nativeCallback) {
        if (mNativeViewHandle == 0) {
            return;
        }
        nRunCanvasAnimationFrame(mNativeViewHandle, nativeCallback);
    }

    /**
     * Forwarded to the glue only when it exists.
     */
    public void setCanvasBufferDimensionFromNative(int canvasWidth, int canvasHeight) {
        if (canvasViewGlue != null) {
            canvasViewGlue.setCanvasBufferDimensionFromNative(canvasWidth, canvasHeight);
        }
    }


    private static native void nSetDimension(long nativeViewHandle, int width, int height);

    @Override
    public void setDimension(int width, int height) {
        if (mNativeViewHandle == 0) {
            return;
        }
        nSetDimension(mNativeViewHandle, width, height);
    }

    /**
     * setWidth and setHeight both go through setDimension with -1 in the other slot, so both do
     * nothing once the handle is 0.
     */
    @Override
    public void setWidth(int width) {
        setDimension(width, -1);
    }

    @Override
    public void setHeight(int height) {
        setDimension(-1, height);
    }

    /**
     * getWidth and getHeight return 0 after teardown instead of querying native code.
     */
    @Override
    public int getWidth() {
        if (mNativeViewHandle == 0) {
            return 0;
        }
        return nGetWidth(mNativeViewHandle);
    }

    @Override
    public int getHeight() {
        if (mNativeViewHandle == 0) {
            return 0;
        }
        return nGetHeight(mNativeViewHandle);
    }


    //////////////////////////////////
    //     natives
    //////////////////////////////////
    private static native long nCreateCanvas(String[] canvasOptions, long isolateHandle, CanvasElementHolder
            canvasElementHolder);

    private static native long nGetContext(long nativeViewHandle, String contextType);

    private static native String nToDataURL(long nativeViewHandle, String contentType, float quality);


    /**
     * The returned string is turned into a CanvasDrawFrameResult by fromDrawResult.
     */
    private static native String nDrawCommands(long nativeViewHandle, String commands, boolean flush, boolean syncMode);

    private static native void nDestroyCanvas(long nativeViewHandle);


    private static native int nGetWidth(long nativeViewHandle);

    private static native int nGetHeight(long nativeViewHandle);

    private static native void nSetCanvasReuseFlag(long nativeViewHandle, boolean flag);

    private static native void nCopyBufferToBitmap(long nativeViewHandle, Bitmap bitmap);

    private static native String nDumpInfo(long nativeViewHandle);

    private static native boolean nIsWebgl(long nativeViewHandle);

    //////////////////////////////////
    //    methods and fields
    //////////////////////////////////
    @Override
    public String toDataURL(String contentType, float quality) {
        // Returns an empty string after teardown.
        if (mNativeViewHandle == 0) {
            return "";
        }
        return nToDataURL(mNativeViewHandle, contentType, quality);
    }


    public String getCanvasId() {
        return canvasOptions.canvasId;
    }

    public String getCanvasIdPrefix() {
        return canvasOptions.canvasIdPrefix;
    }

    /**
     * The session id is the isolate's id, so canvases sharing an isolate report the same value.
     */
    public String getCanvasSessionId() {
        return canvasIsolate.getId();
    }


    public boolean isOffscreen() {
        return canvasOptions.offscreen;
    }

    public Object getSurfaceLock() {
        return canvasViewGlue.getSurfaceLock();
    }

    public CanvasOptions getCanvasOptions() {
        return canvasOptions;
    }

    public CanvasGlue getCanvasViewGlue() {
        return canvasViewGlue;
    }

    public String getTraceId() {
        return canvasOptions.traceId;
    }

    public ICanvasView getCanvasView() {
        return canvasViewGlue.getCanvasView();
    }

    @Override
    public CanvasIsolate getCanvasIsolate() {
        return canvasIsolate;
    }

    @Override
    public void setThreadWrap(BaseCanvasThreadWrap threadWrap) {
        canvasViewGlue.setThreadWrap(threadWrap);
    }

    @Override
    public BaseCanvasThreadWrap getThreadWrap() {
        return canvasViewGlue.getThreadWrap();
    }

    /**
     * This overload runs the commands with sync set to false.
     */
    public CanvasDrawFrameResult drawCommands(String commands, boolean flush) {
        return internalExecCommands(commands, flush, false);
    }

    public CanvasDrawFrameResult drawCommands(String commands, boolean flush, boolean sync) {
        return internalExecCommands(commands, flush, sync);
    }

    /**
     * Handle 0 yields makeInvalidCanvas without a native call. Otherwise the native result string
     * is parsed.
     */
    private CanvasDrawFrameResult internalExecCommands(String commands, boolean flush, boolean sync) {
        if (mNativeViewHandle == 0) {
            return CanvasDrawFrameResult.makeInvalidCanvas();
        }
        return CanvasDrawFrameResult.fromDrawResult(nDrawCommands(mNativeViewHandle, commands, flush, sync));
    }


    /**
     * Drains the commands buffered in the 2D context and runs them synchronously with flush off.
     */
    public void swapBuffer() {
        internalExecCommands(mCanvas2DContext.getAndResetCommand(), false, true);
    }

    public void addEventListener(CanvasEventListener listener) {
        canvasViewGlue.addEventListener(listener);
    }

    public void removeEventListener(CanvasEventListener listener) {
        canvasViewGlue.removeEventListener(listener);
    }

    public String dumpCanvasInfo() {
        if (mNativeViewHandle == 0) {
            return "";
        }
        return nDumpInfo(mNativeViewHandle);
    }


    public GCanvas2DContext getCanvas2DContext() {
        return mCanvas2DContext;
    }

    @Override
    public long getNativeHandle() {
        return mNativeViewHandle;
    }


    private static native long nGetCanvasGlueHandle(long nativeViewHandle);

    /**
     * Returns 0 when there is no native canvas, so the glue receives 0 if called before creation
     * or after teardown.
     */
    public long getCanvasViewGlueHandle() {
        if (mNativeViewHandle == 0) {
            return 0;
        }
        return nGetCanvasGlueHandle(mNativeViewHandle);
    }


    /**
     * Copies the handle once, so the zero check and the native destroy use the same value. The 2D
     * context is detached before the native canvas is freed. The field is cleared only after
     * destroyNativeHandle returns, and exceptions are logged rather than thrown.
     */
    private void destroyNativeHandleAsync() {
        try {
            long tMNativeViewHandle = mNativeViewHandle;
            if (tMNativeViewHandle == 0) {
                innerLog("destroyNativeHandleAsync:skip,handle=0");
                return;
            }
            mCanvas2DContext.detach();

            innerLog("destroyNativeHandleAsync:start");
            destroyNativeHandle(tMNativeViewHandle);
            mNativeViewHandle = 0;
        } catch (Exception e) {
            ALog.w("AntGfx", e);
        }
    }

    /**
     * Protected so a subclass can replace the native destroy step that destroyNativeHandleAsync
     * calls.
     */
    protected void destroyNativeHandle(long nativeHandle) {
        nDestroyCanvas(nativeHandle);
    }

    /**
     * Asks native code rather than reading contextType, and reports false after teardown.
     */
    public boolean isWebgl() {
        if (mNativeViewHandle == 0) {
            return false;
        }
        return nIsWebgl(mNativeViewHandle);
    }

    /**
     * Returns "unknown" until getContext succeeds, then "webgl" or "2d".
     */
    public String getContextType() {
        return contextType;
    }

    private void innerLog(String msg) {
        // Prefixes the trace id, so destroy logs as "CanvasElementJava(<traceId>):destroy".
        msg = String.format("CanvasElementJava(%s):%s", getTraceId(), msg);
        ALog.i("AntGfx", msg);
    }

    public void setCanvasReuseFlag(boolean isReused) {
        if (mNativeViewHandle != 0) {
            nSetCanvasReuseFlag(mNativeViewHandle, isReused);
        }
    }
}
