/*
 * Turns canvas calls from mini-app script into drawing on a GCanvas 2D context, either for an
 * on-screen GCanvasView or an offscreen view. A committed call is queued, uncached image URLs
 * found in a draw call are loaded first, and the whole queue is flushed in order once no load is
 * pending. A flushed call either sends a compact command string with one buffer swap, or walks a
 * list of JSON or CanvasCommand items through invokeCanvasCommand, which maps each name to a code
 * and calls the context. Gradients and patterns are kept by callId for later fill and stroke
 * styles.
 */
package com.alibaba.triver.triver_render.view.canvas.tinyapp;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.triver_render.view.canvas.call.CanvasBackend;
import com.alibaba.triver.triver_render.view.canvas.call.CanvasCommand;
import com.alibaba.triver.triver_render.view.canvas.misc.ImageCacheData;
import com.alibaba.triver.triver_render.view.canvas.misc.ImageLoadResult;
import com.alibaba.triver.triver_render.view.canvas.misc.ImageLoader;
import com.alibaba.triver.triver_render.view.canvas.misc.ImageLocalCache;
import com.alibaba.triver.triver_render.view.canvas.util.CanvasUtil;
import com.alibaba.triver.triver_render.view.canvas.util.LogUtils;
import com.alipay.canvas.renderdetect.RenderDetectFrame;
import com.alipay.canvas.renderdetect.RenderDetector;
import com.alipay.canvas.renderdetect.RenderDetectorManager;
import com.taobao.gcanvas.view.GCanvas2DContext;
import com.taobao.gcanvas.view.GCanvasOffScreenView;
import com.taobao.gcanvas.view.GCanvasView;
import com.taobao.gcanvas.view.GCanvasViewListener;
import com.taobao.gcanvas.view.GImageData;
import com.taobao.gcanvas.view.GLinearGradient;
import com.taobao.gcanvas.view.GPattern;
import com.taobao.gcanvas.view.GRadialGradient;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * gcanvas backend
 */
public class GCanvasBackend extends CanvasBackend {
    private static final String TAG = "NCanvas";
    /**
     * Only one of the two views is set at a time: each setCanvasView overload nulls the other one,
     * and isOffscreen records which one the size getters, swapBuffer and isReady consult.
     */
    private GCanvasView gCanvasView;
    private GCanvasOffScreenView gCanvasOffScreenView;
    private boolean isOffscreen = false;

    /**
     * URLs whose loads are in flight. batchLoadImageAsync adds them before loading and removes
     * them on completion; while this list is not empty, doPreloadImage holds back the flush, so
     * committed calls wait in bufferedCanvasCalls.
     */
    private List<String> imageLoadingList;
    /**
     * FIFO queue of committed calls. A call is always added before the preload check, and
     * flushCanvasCalls runs and then clears the whole list, so calls held back during image
     * loading keep their order.
     */
    private List<TinyCanvasCall> bufferedCanvasCalls;

    /**
     * Stays null until a setCanvasView overload runs. Every drawing, state and pixel command in
     * this class goes through it, so commits before setCanvasView cannot draw.
     */
    private GCanvas2DContext gCanvas2DContext;
    /**
     * Maps a callId to a GLinearGradient, GRadialGradient or GPattern. Entries live as long as the
     * backend, and a later create with the same callId replaces the earlier entry.
     */
    private Map<String, Object> shaderObjectMap = new HashMap<>();
    /**
     * Reused by commitClearRectOnNotReserve to build the clear prefix, so each use starts with
     * setLength(0); dispose also empties it.
     */
    private StringBuilder tempStringBuilder;
    /**
     * The integer codes here must match the case labels in invokeCanvasCommand. A name missing
     * from this map is logged as an invalid sub action and its call returns null.
     */
    private Map<String, Integer> drawCallMap;
    /**
     * Shared output array handed to CanvasUtil.parseParams. It starts with 24 slots and
     * parseParams in this class only ever replaces it with a larger one.
     */
    private Object[] actionParamsBuffer;

    /**
     * Used to name the render detector group and both image cache groups, so setAppId has to run
     * before setCanvasView and before the first image load for those names to include it.
     */
    private String appId = "";
    private String domId = "";

    /**
     * The lock, condition and surfaceReady flag form the handoff between the surface callback
     * (notifyReady) and a non-UI thread blocked in waitForReadySync.
     */
    private Condition readyCondition;
    private Lock lock;
    private boolean surfaceReady;
    /**
     * Upper bound, in milliseconds, for one wait in waitForReadySync.
     */
    private int waitReadyTimeout = 3000;

    /**
     * getImageFromLocalCache and batchLoadImageAsync call this loader without a null check, so
     * setImageLoader must run before any call that draws, patterns or loads an image.
     */
    private ImageLoader imageLoader;

    /**
     * Set only by the on-screen setCanvasView overload; prepareCompareIf returns early in
     * offscreen mode, so it is never used while offscreen.
     */
    private RenderDetector renderDetector;
    private RenderDetectFrame firstRenderFrame;
    private RenderDetectFrame lastRenderFrame;
    /**
     * Counts flushes of the compact command protocol; prepareCompareIf reads it to tell the first
     * frame from later ones.
     */
    private int renderFrameCount;
    private boolean isCompareHit = false;
    /**
     * init runs from the constructor after field initializers, so isCompareHit is decided once,
     * from this value, when the backend is built; changing the field later has no effect.
     */
    private float compareSampleRate = 0;

    /**
     * All collections, the name-to-code map and the lock are built here, before any view is
     * attached.
     */
    public GCanvasBackend() {
        init();
    }

    /**
     * 设置2dview
     * @param gCanvasView
     */
    public void setCanvasView(GCanvasView gCanvasView) {
        // Switching to on-screen mode. The listener only reacts to onSurfaceReady, which releases
        // any thread blocked in waitForReadySync; the other surface events are ignored.
        this.isOffscreen = false;
        this.gCanvasView = gCanvasView;
        this.gCanvasView.setListener(new GCanvasViewListener() {
            public void onSurfaceReady() {
                notifyReady();
            }

            public void onSurfaceChanged(int width, int height) {

            }

            public void onSurfaceDestroyStart() {

            }

            public void onSurfaceDestroyEnd() {

            }
        });
        // The context always comes from the view just set, replacing any context taken from an
        // earlier offscreen view.
        this.gCanvas2DContext = gCanvasView.getCanvas2DContext();
        this.gCanvasOffScreenView = null;

        // The group name depends on appId at this moment: an empty appId gives
        // "DefaultRenderDetector", and appId "A1" gives "RenderDetector_A1".
        String deteterGroup = TextUtils.isEmpty(appId)?"DefaultRenderDetector":"RenderDetector_"+appId;
        // The parent is cast to ViewGroup, so the view's parent must be a ViewGroup or null when
        // this overload is called.
        renderDetector = RenderDetectorManager.getInstance().getSafe((ViewGroup)gCanvasView.getParent(),deteterGroup);
    }

    /**
     * 设置screen view
     * @param gCanvasOffScreenView
     */
    public void setCanvasView(GCanvasOffScreenView gCanvasOffScreenView) {
        // Offscreen mode sets no listener and no render detector; isReady reports true for
        // offscreen, so commits from other threads never wait here.
        isOffscreen = true;
        this.gCanvasOffScreenView = gCanvasOffScreenView;
        this.gCanvas2DContext = gCanvasOffScreenView.getCanvas2DContext();
        this.gCanvasView = null;
    }

    /**
     * 设置2d画布宽高
     * @param widthInDp
     * @param heightInDp
     */
    public void setCanvasDimensionInDp(int widthInDp, int heightInDp) {
        // Falls back to the offscreen view whenever no on-screen view is set; if neither view is
        // set, the call does nothing.
        if(isOffscreen || gCanvasView==null) {
            if(gCanvasOffScreenView!=null) gCanvasOffScreenView.setCanvasDimensionInDp(widthInDp, heightInDp);
        }else {
            gCanvasView.setCanvasDimensionInDp(widthInDp, heightInDp);
        }
    }

    /**
     * 设置2d画布宽高
     * @param widthInPx
     * @param heightInPx
     */
    public void setCanvasDimensionInPx(int widthInPx, int heightInPx) {
        // Same routing as setCanvasDimensionInDp, but the size is given in pixels and passed to
        // setCanvasDimension.
        if(isOffscreen || gCanvasView==null) {
            if(gCanvasOffScreenView!=null) gCanvasOffScreenView.setCanvasDimension(widthInPx, heightInPx);
        }else {
            gCanvasView.setCanvasDimension(widthInPx, heightInPx);
        }
    }

    /**
     * 设置 dom 节点id
     * @param id
     */
    public void setDomId(String id) {
        this.domId = id;
    }

    /**
     * 设置应用id
     * @param appId
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * 设置图片加载器
     * @param imageLoader
     */
    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    /**
     * 获取 GCanvasView
     * @return
     */
    public View getView() {
        // Returns null in offscreen mode, since that overload clears gCanvasView.
        return gCanvasView;
    }

    private void init() {
        this.imageLoadingList = new ArrayList<>();
        this.bufferedCanvasCalls = new ArrayList<>();

        // 24 slots covers the largest key set used below, which is 9 for drawImage and drawCanvas.
        this.actionParamsBuffer = new Object[24];

        this.drawCallMap = new HashMap<>();
        drawCallMap.put("setProperty", 0);
        drawCallMap.put("fillRect", 1);
        drawCallMap.put("clearRect", 2);
        drawCallMap.put("rect", 3);
        drawCallMap.put("strokeRect", 4);
        drawCallMap.put("fill", 5);
        drawCallMap.put("stroke", 6);

        drawCallMap.put("beginPath", 7);
        drawCallMap.put("moveTo", 8);
        drawCallMap.put("closePath", 9);
        drawCallMap.put("lineTo", 10);
        drawCallMap.put("clip", 11);
        drawCallMap.put("quadraticCurveTo", 12);
        drawCallMap.put("bezierCurveTo", 13);
        drawCallMap.put("arc", 14);
        drawCallMap.put("arcTo", 15);

        drawCallMap.put("scale", 16);
        drawCallMap.put("rotate", 17);
        drawCallMap.put("translate", 18);
        drawCallMap.put("transform", 19);
        drawCallMap.put("setTransform", 20);

        drawCallMap.put("fillText", 21);
        drawCallMap.put("strokeText", 22);
        drawCallMap.put("measureText", 23);

        drawCallMap.put("getImageData", 24);
        drawCallMap.put("putImageData", 25);
        drawCallMap.put("toTempFilePath", 26);
        drawCallMap.put("drawImage", 27);

        drawCallMap.put("save", 28);
        drawCallMap.put("restore", 29);

        drawCallMap.put("createLinearGradient", 30);
        drawCallMap.put("createRadialGradient", 31);
        drawCallMap.put("createPattern", 32);

        drawCallMap.put("setLineDash", 33);

        drawCallMap.put("loadImage", 34);

        drawCallMap.put("drawCanvas", 35);
        drawCallMap.put("toDataURL", 36);

        this.tempStringBuilder = new StringBuilder();

        lock = new ReentrantLock();
        readyCondition = lock.newCondition();

        // The sampling decision is taken once per backend, so either every flushed frame of this
        // instance is eligible for comparison or none is.
        this.isCompareHit = CanvasUtil.isRenderCompareHit(compareSampleRate);
    }

    public void detach() {
        // Only logs; views, caches and queued calls are left untouched until dispose.
        LogUtils.i(TAG, "GCanvasBackend detached");
    }

    public void dispose() {
        // Removes only this instance's cache group (appId plus hashCode); the page group used by
        // getImageFromLocalCache is left alone.
        ImageLocalCache.getInstance().removeGroup(getImageCacheGroup());
        if(gCanvasView!=null) gCanvasView.destroy();
        if(gCanvasOffScreenView!=null) gCanvasOffScreenView.destroy();
        if(tempStringBuilder!=null) tempStringBuilder.setLength(0);
    }

    /**
     * Calls from the UI thread run at once. From another thread, the call waits up to
     * waitReadyTimeout ms for the surface, then runs whether or not the surface became ready.
     */
    @Override
    public void commitTinyCanvasCall(final TinyCanvasCall tinyCanvasCall) {
        // A null call or one without a name is dropped, and its callback is never invoked.
        if (tinyCanvasCall == null || TextUtils.isEmpty(tinyCanvasCall.name)) {
            return;
        }

        // Both thread paths run this same runnable, so queueing and the preload check always
        // happen in the same order on whichever thread commits.
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                // The call is queued before the preload check, so while images are loading, calls
                // pile up here and flush together in order once a batch finishes.
                bufferedCanvasCalls.add(tinyCanvasCall);
                GCanvasBackend.this.preloadImageAndExecTinyCanvasCall(tinyCanvasCall);
            }
        };

        if (CanvasUtil.isOnUiThread()) {
            r.run();
        } else {
            // isReady is checked without the lock as a fast path; waitForReadySync checks
            // surfaceReady again under the lock.
            if (!isReady()) {
                LogUtils.i(TAG, String.format("CanvasBackend(%s) wait SurfaceCreate", this.gCanvasView));
                waitForReadySync();
                LogUtils.i(TAG, String.format("CanvasBackend(%s) wait SurfaceCreate over", this.gCanvasView));
                r.run();
            } else {
                r.run();
            }
        }
    }

    /**
     * A surface that got ready before this thread takes the lock skips the wait. An interrupt is
     * logged and ignored.
     */
    private void waitForReadySync(){
        // Checking surfaceReady while holding the lock means a notifyReady that lands between the
        // check and await cannot be missed. The await result is ignored, so a timeout, a signal
        // and a spurious wakeup all end the wait the same way.
        try {
            lock.lock();
            if (!surfaceReady) readyCondition.await(waitReadyTimeout, TimeUnit.MILLISECONDS);
        }catch (InterruptedException e) {
            LogUtils.w(TAG, e);
        }finally {
            lock.unlock();
        }
    }

    /**
     * Called from the view listener. surfaceReady stays true once set, since nothing in this class
     * resets it, so later waits return at once.
     */
    private void notifyReady(){
        LogUtils.i(TAG, "GCanvasBackend notify ready");
        try {
            lock.lock();
            // signal wakes a single waiting thread; any other threads that are waiting are left to
            // their timeouts.
            surfaceReady = true;
            readyCondition.signal();
        }finally {
            lock.unlock();
        }
    }

    @Override
    public Object invokeCanvasCommand(CanvasCommand command) {
        // Only a JSONObject extParams is forwarded as parentObj; createLinearGradient,
        // createRadialGradient and createPattern read callId from parentObj, so those commands
        // need extParams as a JSONObject.
        JSONObject extParams = null;
        if (command.extParams instanceof JSONObject) {
            extParams = (JSONObject) command.extParams;
        }
        return invokeCanvasCommand(command.name, command.params, extParams, command.callback);
    }

    private void preloadImageAndExecTinyCanvasCall(final TinyCanvasCall canvasCall) {
        // The flush is handed to doPreloadImage as a callback, so it runs either at once or after
        // the image batch for this call completes.
        doPreloadImage(canvasCall, new Runnable() {
            @Override
            public void run() {
                GCanvasBackend.this.flushCanvasCalls();
            }
        });
    }

    //tinyCanvasCall queue
    private void flushCanvasCalls() {
        try {
            // Each queued call runs in its own try, so one failing call is logged and the rest of
            // the queue still runs. A size above 1 means calls piled up while images were loading.
            if (bufferedCanvasCalls != null && bufferedCanvasCalls.size() > 0) {
                if (bufferedCanvasCalls.size() > 1) {
                    LogUtils.w(TAG,"flushCanvasCalls: "+bufferedCanvasCalls.size());
                }
                for (TinyCanvasCall cc : bufferedCanvasCalls) {
                    try {
                        invokeTinyCanvasCall(cc);
                    } catch (Exception ex) {
                        LogUtils.w(TAG, ex);
                    }
                }

                // Clearing only after the loop keeps the list intact while it is being walked;
                // everything in it has been attempted by this point.
                bufferedCanvasCalls.clear();
            } else {
                LogUtils.w(TAG,"flushCanvasCalls: empty");
            }
        } catch (Exception ex) {
            LogUtils.w(TAG, ex);
        }
    }


    private void invokeTinyCanvasCall(TinyCanvasCall canvasCall) {
        // TinyCanvasCall.isDrawCall decides the route: draw calls carry a command payload, the
        // others become one CanvasCommand.
        if (TinyCanvasCall.isDrawCall(canvasCall)) {
            this.invokeCanvasDrawCall(canvasCall);
        } else {
            this.invokeCanvasNotDrawCall(canvasCall);
        }
    }

    private void flushGCanvasCommand(String command, boolean isDrawCallReserve){
        // When a draw does not keep the earlier content, a clear of the whole canvas is placed in
        // front of the command string so that one swap both clears and draws.
        if(!isDrawCallReserve) command = commitClearRectOnNotReserve(true, command);

        if (!TextUtils.isEmpty(command)) {
            prepareCompareIf(command, isDrawCallReserve);
            // One setCommandAndSwap per flushed string, so the clear prefix and the drawing appear
            // as one frame. Example: a 375x600 dp canvas, no reserve and command "X" sends
            // "c0,0,375,600;X".
            gCanvas2DContext.setCommandAndSwap(command);
            // The frame count is raised after the compare step, so prepareCompareIf sees zero only
            // on the very first flush.
            renderFrameCount++;
        } else {
            LogUtils.w(TAG,"compact协议下command为空");
        }
    }

    /**
     * Render comparison is sampled and only applies to the on-screen view. The first frame that is
     * flushed is captured as firstRenderFrame. Later frames clear firstRenderFrame and capture
     * lastRenderFrame only when the draw does not keep earlier content.
     */
    private void prepareCompareIf(final String command, boolean isDrawCallReserve) {
        // renderFrameCount is not raised by the JSON list path, so only compact string flushes
        // move comparison past the first frame.
        if (TextUtils.isEmpty(command) || isOffscreen || !isCompareHit) return;

        if (renderFrameCount <= 0) {
            firstRenderFrame = renderDetector.prepareCompare(gCanvasView, command);
        }else {
            firstRenderFrame = null;

            if(!isDrawCallReserve) {
                lastRenderFrame = renderDetector.prepareCompare(gCanvasView, command);
            }
        }
    }

    private void invokeCanvasDrawCall(TinyCanvasCall canvasCall) {
        // A reserve flag of false means earlier content is wiped before this call draws; both
        // payload forms honour it.
        boolean isDrawCallReserve = TinyCanvasCall.isDrawCallReserve(canvasCall);

        // A String or Integer payload uses the compact string protocol; only version "1" is run,
        // and a missing version counts as "1". An Integer payload, or a newer version, is passed
        // over, but the callback still fires.
        if (canvasCall.data instanceof String || canvasCall.data instanceof Integer) {
            String protocolVersion = TinyCanvasCall.getProtocolVersion(canvasCall);
            if (TextUtils.isEmpty(protocolVersion)) protocolVersion = "1";
            if (TextUtils.equals(protocolVersion, "1")) {
                if (canvasCall.data instanceof String) {
                    flushGCanvasCommand((String) canvasCall.data, isDrawCallReserve);
                }
            } else {
                LogUtils.w(TAG,String.format("协议版本%s高于客户端支持版本1",protocolVersion));
            }
        } else if (canvasCall.data instanceof List) {
            // Each element is either a JSONObject with action/args or property/value, or a
            // CanvasCommand; elements of any other type are skipped.
            List commands = (List) canvasCall.data;
            if (commands.size() > 0) {
                // With the JSON list form, the clear is issued as a real clearRect call before the
                // commands, not placed in front of a string.
                if(!isDrawCallReserve) commitClearRectOnNotReserve(false, "");

                for (int ii = 0; ii < commands.size(); ii++) {
                    Object o = commands.get(ii);
                    if (o instanceof JSONObject) {
                            JSONObject jo = (JSONObject) o;
                            // action is checked before property, so an object carrying both keys
                            // is run as an action.
                            if(jo.containsKey("action")) {
                                String action = jo.getString("action");
                                Object p = jo.get("args");
                                // The whole object is passed as parentObj so gradient and pattern
                                // handlers can read its callId and nested entries.
                                invokeCanvasCommandNoCallback(action, p, jo);
                            }else if(jo.containsKey("property")){
                                String p1 = jo.getString("property");
                                Object p2 = jo.get("value");
                                // A null value is sent on as an empty string, so callSetProperty
                                // still receives a non-null value.
                                invokeCanvasCommandNoCallback("setProperty", new Object[]{p1, p2==null?"":(p2 instanceof String?toStr(p2):p2)}, null);
                            }
                    } else if (o instanceof CanvasCommand) {
                        CanvasCommand cc = (CanvasCommand) o;
                        // A CanvasCommand named "property" goes to setProperty with its params
                        // unchanged; any other CanvasCommand goes through the overload that
                        // forwards its own callback and extParams.
                        if(TextUtils.equals("property", cc.name)){
                            invokeCanvasCommandNoCallback("setProperty", ((CanvasCommand) o).params, null);
                        }else {
                            invokeCanvasCommand((CanvasCommand) o);
                        }
                    }
                }

                // One swap after the whole list, so the batch shows up as a single frame.
                swapBuffer();
            }
        } else {
            // A payload that is neither a string, an Integer nor a list returns without calling
            // the callback.
            return;
        }

        // The draw callback always gets null, once per call, after the commands have been issued.
        if (canvasCall.callback != null) canvasCall.callback.onResult(null);
    }

    private void invokeCanvasNotDrawCall(TinyCanvasCall canvasCall) {
        // Non-draw calls run as a single command whose return value, such as a measureText width
        // or a getImageData map, is handed to the callback.
        CanvasCommand command = TinyCanvasCall.toCanvasCommand(canvasCall);
        Object result = invokeCanvasCommand(command);

        //consume callback on completed
        boolean consumeCallbackAsync = TextUtils.equals("loadImage", canvasCall.name);
        if (canvasCall.callback != null && !consumeCallbackAsync) {
            canvasCall.callback.onResult(result);
        }
    }

    /**
     * With useProtocol, this returns "c0,0,w,h;" placed before src. An unknown size of zero or
     * less becomes 99999, which still covers the whole surface; for example a 375x0 canvas gives
     * "c0,0,375,99999;". Without useProtocol, it issues clearRect(0,0,0,0) directly and returns
     * "", and the clearRect branch widens the zero size to the canvas size.
     */
    private String commitClearRectOnNotReserve(boolean useProtocol, String src){
        String s = "";
        if(useProtocol){
            int w = getCanvasWidthInDp(), h = getCanvasHeightInDp();
            if(w<=0) w = 99999;
            if(h<=0) h = 99999;
            // The builder is shared, so it is reset before each use; s is built from it in one
            // pass and copied out by toString before anything else can reuse it.
            tempStringBuilder.setLength(0);
            tempStringBuilder.append("c").append(0).append(",").append(0).append(",").append(w).append(",").append(h).append(";");
            s = tempStringBuilder.append(src).toString();
        }else {
            // Zero sizes are passed on purpose: case 2 widens them to the canvas size in dp.
            Object[] args = new Object[]{0,0,0,0};
            invokeCanvasCommandNoCallback("clearRect", args, null);
        }
        return s;
    }

    private Object invokeCanvasCommandNoCallback(String apiName, Object params, JSONObject parentObj) {
        // The null callback means only the return value reaches the caller; for loadImage this
        // means no answer is sent.
        return invokeCanvasCommand(apiName, params, parentObj, null);
    }

    private Object invokeCanvasCommand(String apiName, Object params, JSONObject parentObj, CanvasBackend.Callback callback) {
        Object o = null;
        // Empty names and names missing from drawCallMap fall to the warning at the end and yield
        // null.
        if(!TextUtils.isEmpty(apiName) && drawCallMap.containsKey(apiName)) {
            int size = 0;
            // params must be a Map (fastjson JSONObject is one), a JSONArray, an Object[] or null.
            // size counts its keys or elements and is read only by drawImage and drawCanvas to
            // pick an overload.
            if(params!=null){
                if(params instanceof Map){
                    size = ((Map)params).size();
                }else if(params instanceof JSONArray){
                    size = ((JSONArray)params).size();
                }else {
                    size = ((Object[])params).length;
                }
            }

            // Unboxing is safe here because containsKey was checked just above.
            int code = drawCallMap.get(apiName);
            Object[] paramArr;
            switch (code){
                case 0:
                    // The property name is cast to String, so a non-String name makes this throw,
                    // which is caught by flushCanvasCalls for queued calls.
                    paramArr = parseParams(params, "name", "value");
                    String propertyName = (String) paramArr[0];
                    Object value = paramArr[1];
                    callSetProperty(propertyName, value);
                    break;
                case 1:
                    paramArr = parseParams(params, "x", "y", "width", "height");
                    // The rectangle commands (fillRect, clearRect, rect, strokeRect) pass
                    // coordinates through toInteger, while path and transform commands use
                    // toFloat.
                    int xf = toInteger(paramArr[0]), yf = toInteger(paramArr[1]), wf = toInteger(paramArr[2]), hf = toInteger(paramArr[3]);
                    fillRect(xf, yf, wf, hf);
                    break;
                case 2:
                    paramArr = parseParams(params, "x", "y", "width", "height");
                    int w2 = toInteger(paramArr[2]), h2 = toInteger(paramArr[3]);
                    // Width or height of zero or less widens to the full canvas size in dp, and
                    // commitClearRectOnNotReserve relies on this.
                    if(w2 <= 0) w2 = getCanvasWidthInDp();
                    if(h2 <= 0) h2 = getCanvasHeightInDp();
                    clearRect(toInteger(paramArr[0]), toInteger(paramArr[1]), w2, h2);
                    break;
                case 3:
                    paramArr = parseParams(params, "x", "y", "width", "height");
                    rect(toInteger(paramArr[0]), toInteger(paramArr[1]), toInteger(paramArr[2]), toInteger(paramArr[3]));
                    break;
                case 4:
                    paramArr = parseParams(params, "x", "y", "width", "height");
                    gCanvas2DContext.strokeRect(toInteger(paramArr[0]), toInteger(paramArr[1]), toInteger(paramArr[2]), toInteger(paramArr[3]));
                    break;
                case 5:
                    gCanvas2DContext.fill();
                    break;
                case 6:
                    gCanvas2DContext.stroke();
                    break;
                case 7:
                    gCanvas2DContext.beginPath();
                    break;
                case 8:
                    paramArr = parseParams(params, "x", "y");
                    // moveTo and lineTo take x and y as floats; missing values fall back to
                    // toFloat's default of 0.
                    gCanvas2DContext.moveTo(toFloat(paramArr[0]), toFloat(paramArr[1]));
                    break;
                case 9:
                    gCanvas2DContext.closePath();
                    break;
                case 10:
                    paramArr = parseParams(params, "x", "y");
                    gCanvas2DContext.lineTo(toFloat(paramArr[0]), toFloat(paramArr[1]));
                    break;
                case 11:
                    gCanvas2DContext.clip();
                    break;
                case 12:
                    paramArr = parseParams(params, "cpx", "cpy", "x", "y");
                    gCanvas2DContext.quadraticCurveTo(toFloat(paramArr[0]), toFloat(paramArr[1]), toFloat(paramArr[2]), toFloat(paramArr[3]));
                    break;
                case 13:
                    paramArr = parseParams(params, "cp1x", "cp1y", "cp2x", "cp2y", "x", "y");
                    gCanvas2DContext.bezierCurveTo(toFloat(paramArr[0]), toFloat(paramArr[1]), toFloat(paramArr[2]), toFloat(paramArr[3]), toFloat(paramArr[4]), toFloat(paramArr[5]));
                    break;
                case 14:
                    paramArr = parseParams(params, "x", "y", "r", "sAngle", "eAngle", "antiClockwise");
                    // Boolean.valueOf is true only for the text "true", in any case, so anything
                    // else, including a missing value, draws clockwise.
                    gCanvas2DContext.arc(toFloat(paramArr[0]), toFloat(paramArr[1]), toFloat(paramArr[2]), toFloat(paramArr[3]), toFloat(paramArr[4]),
                            Boolean.valueOf(toStr(paramArr[5])));
                    break;
                case 15:
                    paramArr = parseParams(params, "x1", "y1", "x2", "y2", "r");
                    gCanvas2DContext.arcTo(toFloat(paramArr[0]), toFloat(paramArr[1]), toFloat(paramArr[2]), toFloat(paramArr[3]), toFloat(paramArr[4]));
                    break;
                case 16:
                    paramArr = parseParams(params, "scaleWidth", "scaleHeight");
                    gCanvas2DContext.scale(toFloat(paramArr[0]), toFloat(paramArr[1]));
                    break;
                case 17:
                    paramArr = parseParams(params, "rotate");
                    gCanvas2DContext.rotate(toFloat(paramArr[0]));
                    break;
                case 18:
                    paramArr = parseParams(params, "x", "y");
                    gCanvas2DContext.translate(toFloat(paramArr[0]), toFloat(paramArr[1]));
                    break;
                case 19:
                    paramArr = parseParams(params, "a", "b", "c", "d", "e", "f");
                    gCanvas2DContext.transform(toFloat(paramArr[0]), toFloat(paramArr[1]), toFloat(paramArr[2]), toFloat(paramArr[3]), toFloat(paramArr[4]), toFloat(paramArr[5]));
                    break;
                case 20:
                    paramArr = parseParams(params, "a", "b", "c", "d", "e", "f");
                    gCanvas2DContext.setTransform(toFloat(paramArr[0]), toFloat(paramArr[1]), toFloat(paramArr[2]), toFloat(paramArr[3]), toFloat(paramArr[4]), toFloat(paramArr[5]));
                    break;
                case 21:
                    paramArr = parseParams(params, "text","x", "y", "maxWidth");
                    float maxWidth = toFloat(paramArr[3]);
                    // A maxWidth of zero or less, including a missing one read as 0, selects the
                    // overload with no width limit.
                    if(maxWidth>0) gCanvas2DContext.fillText(toStr(paramArr[0]), toFloat(paramArr[1]), toFloat(paramArr[2]), maxWidth);
                    else gCanvas2DContext.fillText(toStr(paramArr[0]), toFloat(paramArr[1]), toFloat(paramArr[2]));
                    break;
                case 22:
                    paramArr = parseParams(params, "text","x", "y", "maxWidth");
                    // Same maxWidth rule as fillText: a positive width limits the stroked text,
                    // otherwise the plain overload is used.
                    if(toFloat(paramArr[3])>0) {
                        float maxWidth2 = toFloat(paramArr[3]);
                        gCanvas2DContext.strokeText(toStr(paramArr[0]), toFloat(paramArr[1]), toFloat(paramArr[2]), maxWidth2);
                    }else {
                        gCanvas2DContext.strokeText(toStr(paramArr[0]), toFloat(paramArr[1]), toFloat(paramArr[2]));
                    }
                    break;
                case 23:
                    paramArr = parseParams(params, "text","font");
                    // Measuring with a given font sits between save and restore, so the font
                    // change does not leak into later drawing. flushCommand then pushes the
                    // commands without a buffer swap.
                    gCanvas2DContext.save();
                    gCanvas2DContext.setFont(toStr(paramArr[1]));
                    String txt = toStr(paramArr[0]);
                    // Empty text returns 0 without measuring; the width is handed back as a Float
                    // through o.
                    float tw = 0;
                    if(!TextUtils.isEmpty(txt)){
                        tw = gCanvas2DContext.measureText(txt);
                        if(tw<=0) LogUtils.i(TAG,"measureText return 0:"+tw+","+txt);
                    }
                    o = tw;
                    gCanvas2DContext.restore();
                    gCanvas2DContext.flushCommand();
                    break;
                case 24:
                        paramArr = parseParams(params, "x", "y", "width", "height");
                        int gx = toInteger(paramArr[0]), gy = toInteger(paramArr[1]), gWidth = toInteger(paramArr[2]), gHeight = toInteger(paramArr[3]);
                        // On success the map carries width, height and data; data is an int array
                        // with one entry per byte of imageData.pixels.
                        Map<String, Object> resultMap = new HashMap<>();
                        // A negative width or height moves the origin back by that amount and
                        // makes the span positive; for example x=100, width=-30 reads from x=70
                        // with width 30, as the HTML canvas does.
                        if(gWidth<0){
                            gx += gWidth;
                            gWidth = Math.abs(gWidth);
                        }
                        if(gHeight<0){
                            gy += gHeight;
                            gHeight = Math.abs(gHeight);
                        }
                        // The 8192 cap is checked after the spans are made positive, so a width of
                        // -9000 is rejected as well.
                        if(gWidth>8192 || gHeight>8192) {
                            Map<String, Object> resultMap2 = new HashMap<>();
                            resultMap2.put("error", "size exceed 8192");
                            o = resultMap2;
                        }else{
                            // For example x=100, y=20, width=-30, height=10 reads the area at
                            // 70,20 of size 30x10.
                            GImageData imageData = gCanvas2DContext.getImageData(gx, gy, gWidth, gHeight);
                            if (imageData != null) {
                                resultMap.put("width", imageData.width);
                                resultMap.put("height", imageData.height);
                                int[] ai = new int[imageData.pixels.length];
                                for (int i = 0; i < imageData.pixels.length; i++) {
                                    // Masking with 0x00ff gives each byte as an unsigned value
                                    // 0..255; without the mask, bytes above 127 would come out
                                    // negative.
                                    ai[i] = imageData.pixels[i] & 0x00ff;
                                }
                                resultMap.put("data", ai);
                                o = resultMap;
                            } else {
                                Map<String, Object> resultMap3 = new HashMap<>();
                                resultMap3.put("error", "get fail: pixels is empty");
                                o = resultMap3;
                                LogUtils.i(TAG, "getImageData fail: pixels is empty");
                            }
                        }
                    break;
                case 25:
                    paramArr = parseParams(params, "x", "y", "width", "height", "dirtyX", "dirtyY", "dirtyWidth", "dirtyHeight");
                    // Missing arguments fall back to 0 through toInteger; dirtyWidth and
                    // dirtyHeight of 0 are widened to the full size further down.
                    int dx = 0, dy = 0, dw = 0, dh = 0, dirtyX = 0, dirtyY = 0, dirtyWidth = 0, dirtyHeight = 0;
                    dx = toInteger(paramArr[0]);
                    dy = toInteger(paramArr[1]);
                    dw = toInteger(paramArr[2]);
                    dh = toInteger(paramArr[3]);
                    dirtyX = toInteger(paramArr[4]);
                    dirtyY = toInteger(paramArr[5]);
                    dirtyWidth = toInteger(paramArr[6]);
                    dirtyHeight = toInteger(paramArr[7]);

                    byte[] pixels = null;
                    List<Object> bytesArray = null;
                    // Pixel data is read only from a "data" list inside a map; a JSONArray or
                    // Object[] params gives no data and ends in the "pixels is empty" log.
                    if(params instanceof JSONObject){
                        JSONObject jo = (JSONObject) params;
                        bytesArray = jo.getJSONArray("data");
                    } else if(params instanceof Map){
                        Map<String, Object> m = (Map) params;
                        if(m.get("data") instanceof List){
                            bytesArray = (List)m.get("data");
                        }
                    }
                    if(bytesArray!=null){
                        pixels = new byte[bytesArray.size()];
                        for (int i = 0; i < bytesArray.size(); i++) {
                            Object o1 = bytesArray.get(i);
                            byte b = 0;
                            // A Character or a String takes the low byte of its first char, an
                            // Integer is cut to its low 8 bits, and any other element type becomes
                            // 0; a String element that is empty throws.
                            if(o1 instanceof Character){
                                b = (byte) ((char) o1);
                            }else if(o1 instanceof String){
                                o1 = (String)o1;
                                b = (byte) ((String) o1).charAt(0);
                            }else if(o1 instanceof Integer){
                                int d = (int)o1;
                                b = (byte) d;
                            }
                            pixels[i] = b;
                        }
                    }
                    // The size check runs before the dirty-rectangle defaults, so a zero or
                    // negative dirtyWidth/dirtyHeight falls back to the full width/height only for
                    // valid data.
                    if (pixels != null && !isImageDataSizeValid(pixels.length, dw, dh)) {
                        LogUtils.i(TAG, "putImageData fail: invalid size " + dw + "x" + dh + ", pixels len=" + pixels.length);
                    } else if (pixels != null) {
                        if (dirtyWidth <= 0){
                            dirtyWidth = dw;
                        }
                        if (dirtyHeight <= 0){
                            dirtyHeight = dh;
                        }

                        GImageData gi = new GImageData();
                        gi.pixels = pixels;
                        gi.width = dw;
                        gi.height = dh;

                        // putImageData requests its own swap at once, separate from the single
                        // swap after a JSON command list.
                        gCanvas2DContext.putImageData(gi, dx, dy, dirtyX, dirtyY, dirtyWidth, dirtyHeight);

                        swapBuffer();
                    } else {
                        LogUtils.i(TAG, "putImageData fail: pixels is empty");
                    }
                    break;
                case 26:
                    paramArr = parseParams(params, "x", "y", "width", "height", "destWidth", "destHeight", "fileType", "quality");
                    // The compressed bytes are returned as they are, or null when the size checks,
                    // the pixel read or the compression fail.
                    o = getImageBytesForFileType(paramArr, params, "toTempFilePath");
                    break;
                case 27:
                    // Only argument counts of 3, 5 or 9 draw anything; any other count ends in
                    // silence, with no log and no result.
                    if(size==3) {
                        paramArr = parseParams(params, "imageResource", "dx", "dy");
                        drawImage(paramArr[0], 0, 0, 0, 0, toFloat(paramArr[1]), toFloat(paramArr[2]), 0, 0);
                    }else if(size==5){
                        paramArr = parseParams(params, "imageResource", "dx", "dy", "dWidth", "dHeight");
                        drawImage(paramArr[0], 0, 0, 0, 0, toFloat(paramArr[1]), toFloat(paramArr[2]), toFloat(paramArr[3]), toFloat(paramArr[4]));
                    }else if(size==9){
                        paramArr = parseParams(params, "imageResource", "sx", "sy", "sWidth", "sHeight", "dx", "dy", "dWidth", "dHeight");
                        drawImage(paramArr[0], toFloat(paramArr[1]), toFloat(paramArr[2]), toFloat(paramArr[3]), toFloat(paramArr[4]), toFloat(paramArr[5]), toFloat(paramArr[6]), toFloat(paramArr[7]), toFloat(paramArr[8]));
                    }
                    break;
                case 28:
                    gCanvas2DContext.save();
                    break;
                case 29:
                    gCanvas2DContext.restore();
                    break;
                case 30:
                    // Gradient and pattern handlers store their object under callId instead of
                    // drawing, and return nothing.
                    handleCreateLinearGradient(params, parentObj);
                    break;
                case 31:
                    handleCreateRadialGradient(params, parentObj);
                    break;
                case 32:
                    performCreatePattern(params, parentObj);
                    break;
                case 33:
                    paramArr = parseParams(params, "lineDashes");
                    JSONArray jsa;
                    // An empty array or a value that is not a JSONArray leaves the current dash
                    // pattern unchanged.
                    if(paramArr[0] instanceof JSONArray) {
                        jsa = (JSONArray) paramArr[0];
                        if (jsa.size() > 0) {
                            float[] fp = new float[jsa.size()];
                            for (int i = 0; i < jsa.size(); i++) fp[i] = toFloat(jsa.get(i));
                            gCanvas2DContext.setLineDash(fp);
                        }
                    }
                    break;
                case 34:
                    paramArr = parseParams(params, "urls");
                    List<String> urls = null;
                    // urls stays null unless the value is a JSONArray.
                    if(paramArr[0] instanceof JSONArray) {
                        urls = (List<String>) paramArr[0];
                    }
                    performLoadImageApi(urls, callback);
                    break;
                case 35:
                    // Same argument-count rule as drawImage: 3, 5 or 9 values, with the first one
                    // a canvas id read as a string; any other count draws nothing.
                    if(size==3) {
                        paramArr = parseParams(params, "id", "dx", "dy");
                        drawCanvas(toStr(paramArr[0]), 0, 0, 0, 0, toFloat(paramArr[1]), toFloat(paramArr[2]), 0, 0);
                    }else if(size==5){
                        paramArr = parseParams(params, "id", "dx", "dy", "dWidth", "dHeight");
                        drawCanvas(toStr(paramArr[0]), 0, 0, 0, 0, toFloat(paramArr[1]), toFloat(paramArr[2]), toFloat(paramArr[3]), toFloat(paramArr[4]));
                    }else if(size==9){
                        paramArr = parseParams(params, "id", "sx", "sy", "sWidth", "sHeight", "dx", "dy", "dWidth", "dHeight");
                        drawCanvas(toStr(paramArr[0]), toFloat(paramArr[1]), toFloat(paramArr[2]), toFloat(paramArr[3]), toFloat(paramArr[4]), toFloat(paramArr[5]), toFloat(paramArr[6]), toFloat(paramArr[7]), toFloat(paramArr[8]));
                    }
                    break;
                case 36:
                    o = handleToDataUrl(params);
                    break;
                default:
                    break;
            }
        }else {
            LogUtils.w(TAG, "invalid draw sub action: "+apiName);
        }

        return o;
    }

    /**
     * Shares imageLoadingList with draw preloading, so while these URLs are pending,
     * doPreloadImage holds back the flush of queued draw calls.
     */
    private void performLoadImageApi(List<String> urls, final CanvasBackend.Callback callback) {
        batchLoadImageAsync(urls, imageLoadingList, new ImageLoader.ImageBatchLoadCallback() {
            @Override
            public void onLoadComplete(List<ImageLoadResult> list) {
                LogUtils.i(TAG, "loadImageAPI onLoadComplete:"+Thread.currentThread().toString());

                // The per-URL results are converted to a JSONArray before being handed to the
                // callback, which fires on whatever thread the loader completes on.
                JSONArray ja = CanvasUtil.imageLoadResultToJsBridgeList(list);

                callback.onResult(ja);
            }
        });
    }

    private byte[] compressImageData(byte[] bytes, int srcWidth, int srcHeight, int destWidth, int destHeight, String type, float quality){
        byte[] bs = null;
        if(bytes!=null && bytes.length>0) {
            // The pixel bytes must fill an ARGB_8888 bitmap of srcWidth x srcHeight, which is 4
            // bytes per pixel; a shorter buffer makes copyPixelsFromBuffer throw.
            Bitmap bm = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
            bm.copyPixelsFromBuffer(ByteBuffer.wrap(bytes));

            ByteArrayOutputStream stream = new ByteArrayOutputStream();

            // Quality is a fraction; 0.8 becomes 80. The value is passed on with no range check.
            // PNG compression does not use it.
            int qualityFormat = (int) (100 * quality);
            Bitmap.CompressFormat cf;
            // type is never null here, because getImageBytesForFileType passes it through
            // formatOutImageFileType first.
            if (TextUtils.equals(type.toLowerCase(), "png")) {
                cf = Bitmap.CompressFormat.PNG;
            } else {
                cf = Bitmap.CompressFormat.JPEG;
            }
            Bitmap resizedBitmap = Bitmap.createScaledBitmap(bm, destWidth, destHeight, true);
            resizedBitmap.compress(cf, qualityFormat, stream);

            bs = stream.toByteArray();
        }else {
            LogUtils.i(TAG, "compressImageData: bytes is empty");
        }
        return bs;
    }

    /**
     * Color stops from "nested" are applied before the gradient is stored, so later fill and
     * stroke styles that name callId pick it up complete.
     */
    private void handleCreateLinearGradient(Object params, JSONObject parentObj){
        // An empty callId creates nothing, so a later style that names it finds no entry and is
        // dropped.
        String callId = parentObj.getString("callId");
        if(!TextUtils.isEmpty(callId)){
            Object[] paramArr = parseParams(params, "x0", "y0", "x1", "y1");
            float x0 = toFloat(paramArr[0]), y0 = toFloat(paramArr[1]), x1 = toFloat(paramArr[2]), y1 = toFloat(paramArr[3]);
            GLinearGradient gg = new GLinearGradient(x0, y0, x1, y1);

            invokeNestedApiCall(gg, parentObj);

            shaderObjectMap.put(callId, gg);
        }
    }

    private void handleCreateRadialGradient(Object params, JSONObject parentObj){
        String callId = parentObj.getString("callId");
        if(!TextUtils.isEmpty(callId)){
            Object[] paramArr = parseParams(params, "x0", "y0", "r0", "x1", "y1", "r1");
            float x0 = toFloat(paramArr[0]), y0 = toFloat(paramArr[1]), r0 = toFloat(paramArr[2]), x1 = toFloat(paramArr[3]), y1 = toFloat(paramArr[4]), r1 = toFloat(paramArr[5]);
            GRadialGradient gg = new GRadialGradient(x0, y0, r0, x1, y1, r1);

            invokeNestedApiCall(gg, parentObj);

            shaderObjectMap.put(callId, gg);
        }
    }

    /**
     * The pattern is stored under callId only if the image is already cached; otherwise a later
     * fillStyle or strokeStyle that names this callId finds nothing.
     */
    private void performCreatePattern(Object params, JSONObject parentObj){
        String callId = parentObj.getString("callId");
        if(!TextUtils.isEmpty(callId)){
            Object[] paramArr = parseParams(params, "tempPath", "mode");
            Object resource = paramArr[0];
            // mode is passed to GPattern as given; the pattern takes the cached image's imageId,
            // not the URL.
            final String mode = toStr(paramArr[1]);

            getLocalCachedImage(resource, new ImageCallback() {
                @Override
                public void onSuccess(Object key, ImageCacheData img) {
                    GPattern gPattern = new GPattern(img.imageId, mode);

                    shaderObjectMap.put(callId, gPattern);
                }

                @Override
                public void onFail(Object key) {

                }
            });
        }
    }

    /**
     * Only addColorStop entries are used; other nested actions are ignored.
     */
    private void invokeNestedApiCall(Object gg, JSONObject parentObj){
        // The nested array is read without a null check, so a gradient command is expected to
        // carry one, even if it is empty.
        JSONArray jo = parentObj.getJSONArray("nested");
        for(int i=0; i<jo.size(); ++i){
            JSONObject j = jo.getJSONObject(i);
            String action = j.getString("action");
            if(TextUtils.equals("addColorStop", action)){
                Object p = j.getJSONArray("args");
                Object[] paramArr = parseParams(p, "pos", "color");
                // Each stop takes a float position and a color string; a stop on a shader of
                // another type is skipped.
                if(gg instanceof GLinearGradient) ((GLinearGradient)gg).addColorStop(toFloat(paramArr[0]), toStr(paramArr[1]));
                else if(gg instanceof GRadialGradient) ((GRadialGradient)gg).addColorStop(toFloat(paramArr[0]), toStr(paramArr[1]));
            }
        }
    }

    /**
     * Style properties go to setFillStyle or setStrokeStyle, numeric ones through toFloat
     * (shadowBlur through toInteger), and string ones only when isEmptyValue rejects them. Unknown
     * names fall through with no effect. A null name makes the string switch throw, which the
     * catch logs, so one bad property never stops the rest of a batch.
     */
    private void callSetProperty(String propertyName, Object v){
        try {
            String strValue = "";
            if(v instanceof String) strValue = (String) v;

            switch (propertyName) {
                case "fillStyle":
                    setFillStyle(v);
                    break;
                case "lineWidth":
                    gCanvas2DContext.setLineWidth(toFloat(v));
                    break;
                case "lineCap":
                    if (!isEmptyValue(strValue)) gCanvas2DContext.setLineCap(strValue);
                    break;
                case "lineJoin":
                    if (!isEmptyValue(strValue)) gCanvas2DContext.setLineJoin(strValue);
                    break;
                case "miterLimit":
                    gCanvas2DContext.setMiterLimit(toFloat(v));
                    break;
                case "strokeStyle":
                    setStrokeStyle(v);
                    break;
                case "font":
                    if (!isEmptyValue(strValue)) gCanvas2DContext.setFont(strValue);
                    break;
                case "textAlign":
                    if (!isEmptyValue(strValue)) gCanvas2DContext.setTextAlign(strValue);
                    break;
                case "textBaseline":
                    if (!isEmptyValue(strValue)) gCanvas2DContext.setTextBaseline(strValue);
                    break;
                case "globalAlpha":
                    gCanvas2DContext.setGlobalAlpha(toFloat(v));
                    break;
                case "globalCompositeOperation":
                    if (!isEmptyValue(strValue)) gCanvas2DContext.setGlobalCompositeOperation(strValue);
                    break;
                case "shadowColor":
                    if (!isEmptyValue(strValue)) gCanvas2DContext.setShadowColor(strValue);
                    break;
                case "shadowBlur":
                    gCanvas2DContext.setShadowBlur(toInteger(v));
                    break;
                case "shadowOffsetX":
                    gCanvas2DContext.setShadowOffsetX(toFloat(v));
                    break;
                case "shadowOffsetY":
                    gCanvas2DContext.setShadowOffsetY(toFloat(v));
                    break;
                case "lineDashOffset":
                    gCanvas2DContext.setLineDashOffset(toFloat(v));
                    break;
            }
        }catch (Exception ex){
            LogUtils.e(TAG, ex);
        }
    }

    private void swapBuffer(){
        // Only the view matching the current mode is asked to swap; the swap is requested, not
        // performed inline.
        if(isOffscreen) gCanvasOffScreenView.requestSwapBuffer();
        else gCanvasView.requestSwapBuffer();
    }

    private void setFillStyle(Object v){
        if(v instanceof JSONObject){
            // Shader styles are named by "$callId", which is the callId stored by
            // createLinearGradient, createRadialGradient or createPattern.
            String id = ((JSONObject) v).getString("$callId");
            if(TextUtils.isEmpty(id)) {
                LogUtils.i(TAG, "invalid setFillStyle: nest callId isEmpty");
                return;
            }
            // The style is looked up by callId at the moment it is set; if the gradient or pattern
            // has not been created yet, nothing changes and the lookup is logged.
            Object o = shaderObjectMap.get(id);
            if(o!=null) {
                if (o instanceof GLinearGradient) {
                    gCanvas2DContext.setFillStyle((GLinearGradient) o);
                } else if (o instanceof GRadialGradient) {
                    gCanvas2DContext.setFillStyle((GRadialGradient) o);
                } else if (o instanceof GPattern) {
                    gCanvas2DContext.setFillStyle((GPattern) o);
                }
            }else {
                LogUtils.i(TAG, "invalid setFillStyle: callId="+id+" not found");
            }
        }else if(v instanceof String){
            String value = (String) v;
            if(!TextUtils.isEmpty(value)){
                // String styles longer than 64 characters are logged and dropped.
                if(value.length()<=64) gCanvas2DContext.setFillStyle(value);
                else LogUtils.i(TAG, "invalid setFillStyle:"+value);
            }
        }
    }

    private void setStrokeStyle(Object v){
        if(v instanceof JSONObject){
            // Unlike setFillStyle, an empty or missing id is looked up directly and a callId that
            // is not found is not logged.
            String id = ((JSONObject) v).getString("$callId");
            Object o = shaderObjectMap.get(id);
            if(o!=null) {
                if (o instanceof GLinearGradient) {
                    gCanvas2DContext.setStrokeStyle((GLinearGradient) o);
                } else if (o instanceof GRadialGradient) {
                    gCanvas2DContext.setStrokeStyle((GRadialGradient) o);
                } else if (o instanceof GPattern) {
                    gCanvas2DContext.setStrokeStyle((GPattern) o);
                }
            }
        }else if(v instanceof String){
            String value = (String) v;
            if(!TextUtils.isEmpty(value)){
                // Values other than JSONObject and String, such as numbers, are ignored by both
                // style setters.
                if(value.length()<=64) gCanvas2DContext.setStrokeStyle(value);
                else LogUtils.i(TAG, "invalid setStrokeStyle:"+value);
            }
        }
    }

    private void fillRect(int x, int y, int width, int height) {
        gCanvas2DContext.fillRect(x, y, width, height);
    }

    private void clearRect(int x, int y, int width, int height) {
        gCanvas2DContext.clearRect(x, y, width, height);
    }

    private void rect(int x, int y, int width, int height) {
        gCanvas2DContext.rect(x, y, width, height);
    }

    /**
     * resource may be a URL or an image id, as looked up by getImageFromLocalCache; the draw
     * happens synchronously or not at all.
     */
    private void drawImage(Object resource, final float sx, final float sy, final float sw, final float sh, final float x, final float y, final float width, final float height) {
        getLocalCachedImage(resource,new ImageCallback() {
            @Override
            public void onSuccess(Object key, ImageCacheData image) {
                drawImageInner(image, sx,sy,sw,sh,x,y,width,height);
            }

            @Override
            public void onFail(Object key) {

            }
        });
    }

    private void drawCanvas(String id, float... args) {
        // The eight values go on as one array in the order sx, sy, sw, sh, dx, dy, dw, dh, with
        // zeros for the forms that give fewer values.
        gCanvas2DContext.drawCanvas(id, args);
    }

    private Map<String,Object> handleToDataUrl(Object params) {
        StringBuilder sb = new StringBuilder();
        String base64 = "";
        // Uses the same keys as toTempFilePath, so both commands share argument positions.
        Object[] paramArr = parseParams(params, "x", "y", "width", "height", "destWidth", "destHeight", "fileType", "quality");
        String fileType = "", format = "";
        if (paramArr.length >= 7) {
            fileType = toStr(paramArr[6]);
        }
        // The type is normalised here by the same rule that getImageBytesForFileType uses, so the
        // MIME prefix matches the bytes that were actually encoded.
        fileType = formatOutImageFileType(fileType);
        byte[] bytes = getImageBytesForFileType(paramArr, params, "toDataURL");

        if (bytes != null && bytes.length > 0) {
            if (TextUtils.equals(fileType, "png")){
                format = "image/png";
            }else if(TextUtils.equals(fileType, "jpg")){
                format = "image/jpeg";
            }
            // The format is never empty here, because the file type is always "png" or "jpg" by
            // this point. On failure, base64 and format are both empty strings.
            String prefix = "data:"+format+";base64,";
            String str = Base64.encodeToString(bytes, Base64.NO_WRAP);
            if (!TextUtils.isEmpty(str)) {
                sb.append(prefix);
                sb.append(str);
                base64 = sb.toString();
            } else {
                LogUtils.i(TAG, "handleToDataUrl toBase64 fail");
            }

        }

        // The map always has both keys. For example a png success gives format "image/png" and
        // base64 starting with "data:image/png;base64,".
        Map<String, Object> result = new HashMap<>();
        result.put("base64", base64);
        result.put("format", format);

        return result;
    }

    /**
     * Resolves the source rectangle, reads its pixels, resolves the destination size, type and
     * quality, then compresses. For example, on a 375x600 dp canvas, all arguments missing give a
     * 375x600 read, a 375x600 png at quality 1.
     */
    private byte[] getImageBytesForFileType(Object[] paramArr, Object originParams, String apiName) {
        byte[] result = null;
        int x = 0, y = 0, sWidth = 0, sHeight = 0;

        if (paramArr.length >= 2) {
            x = toInteger(paramArr[0]);
            y = toInteger(paramArr[1]);
        }
        if (paramArr.length >= 4) {
            sWidth = toInteger(paramArr[2]);
            sHeight = toInteger(paramArr[3]);
        }

        // A width or height of zero or less means "to the edge of the canvas"; for example a 375
        // dp wide canvas with x=100 gives sWidth 275. If x lies past the edge, the result is zero
        // or less and the call returns null.
        if (sWidth <= 0){
            sWidth = getCanvasWidthInDp() - x;
        }
        if (sHeight <= 0){
            sHeight = getCanvasHeightInDp() - y;
        }

        // Both the source size and, later, the destination size are kept within 8192 per side
        // before any Bitmap is made.
        if (sWidth <= 0 || sHeight <= 0 || sWidth > 8192 || sHeight > 8192) {
            LogUtils.i(TAG, "getImageBytesForFileType invalid size " + sWidth + "x" + sHeight + ": " + apiName);
            return null;
        }

        // Coordinates are in the same dp space as getCanvasWidthInDp, which the defaulting above
        // relies on.
        GImageData imageDataT = gCanvas2DContext.getImageData(x, y, sWidth, sHeight);

        if (imageDataT != null && imageDataT.pixels!=null) {
            LogUtils.i(TAG, "getImageBytes result bytes len="+imageDataT.pixels.length);
            byte[] bytes = imageDataT.pixels;
            int destWidth = 0, destHeight = 0;
            if (paramArr.length >= 6) {
                destWidth = toInteger(paramArr[4]);
                destHeight = toInteger(paramArr[5]);
            }
            // Missing or non-positive destination sizes keep the source size, so no scaling
            // happens.
            if (destWidth <= 0) destWidth = sWidth;
            if (destHeight <= 0) destHeight = sHeight;
            if (destWidth > 8192 || destHeight > 8192) {
                LogUtils.i(TAG, "getImageBytesForFileType invalid dest size " + destWidth + "x" + destHeight + ": " + apiName);
                return null;
            }

            String fileType = "";
            if (paramArr.length >= 7) {
                fileType = toStr(paramArr[6]);
            }
            fileType = formatOutImageFileType(fileType);
            float quality = 1;
            if (paramArr.length >= 8) {
                // quality defaults to 1 both when the argument is absent and through toFloat's
                // default when it is present but unreadable.
                quality = toFloat(paramArr[7], 1);
            }
            bytes = compressImageData(bytes, sWidth, sHeight, destWidth, destHeight, fileType, quality);

            if (bytes == null) {
                LogUtils.i(TAG, "getImageBytesForFileType.compress fail: " + apiName);
            }
            result = bytes;
        }else {
            LogUtils.i(TAG,"getImageBytesForFileType.getImageData fail: " + apiName);
        }
        return result;
    }

    private void drawImageInner(ImageCacheData imageData, float sx, float sy, float sw, float sh, float dx, float dy, float dw, float dh){
        // The cached image's imageId is forwarded with the source and destination rectangles.
        gCanvas2DContext.drawImage(imageData.imageId, 0, 0, sx, sy, sw, sh, dx, dy, dw, dh);
    }

    /**
     * Anything other than exactly "jpg" or "png", including "jpeg" or "PNG", becomes "png".
     */
    private String formatOutImageFileType(String fileTypeIn) {
        String result;
        if (TextUtils.isEmpty(fileTypeIn) || (!TextUtils.equals("jpg", fileTypeIn) && !TextUtils.equals("png", fileTypeIn))) {
            result = "png";
        } else {
            result = fileTypeIn;
        }
        return result;
    }

    /**
     * Only "draw" calls are checked for images. If new URLs are found, the flush waits for that
     * batch. If other loads are still pending, nothing runs now and a later batch completion
     * flushes the queue. Otherwise the flush runs at once and false is returned.
     */
    private boolean doPreloadImage(TinyCanvasCall call, final Runnable callback) {
        boolean is = true;
        List<String> toLoadUrls = null;

        // Only calls named "draw" are scanned for image URLs; every other call skips straight to
        // the loading check below.
        if(TextUtils.equals(call.name, "draw")) {
            List<String> urls = findImageUrlFromTinyCanvasCall(call, imageLoadingList);
            if (urls != null && urls.size() > 0) {
                if (toLoadUrls == null) toLoadUrls = urls;
                else toLoadUrls.addAll(urls);
            }
        }
        if (toLoadUrls != null && toLoadUrls.size() > 0) {
            LogUtils.i(TAG, "loadImage startBatchLoadImageAsync");
            batchLoadImageAsync(toLoadUrls, imageLoadingList, new ImageLoader.ImageBatchLoadCallback() {
                @Override
                public void onLoadComplete(List<ImageLoadResult> resultList) {
                    callback.run();
                }
            });
        } else if (imageLoadingList.size() > 0) {
            LogUtils.i(TAG, "loadImage is loading, wait finished!");
        } else {
            callback.run();
            is = false;
        }
        return is;
    }

    private List<String> findImageUrlFromTinyCanvasCall(TinyCanvasCall call, List<String> loadingList) {
        List<String> toLoadUrls = null;

        // Only a JSONArray payload is scanned; a compact string or another List type adds no URLs.
        if (call.data instanceof JSONArray) {
            JSONArray commands = (JSONArray) call.data;

            for (int i = 0; i < commands.size(); i++) {
                Object ii = commands.get(i);
                if (ii instanceof JSONObject) {
                    JSONObject jo = (JSONObject) ii;
                    String action = "";
                    if(jo.containsKey("action")) action = jo.getString("action");
                    String url = getImageUrlIfIsImageCall(action, jo.get("args"));
                    // A URL is loaded only if it is not cached, not already loading, and not
                    // already listed for this call.
                    if (!TextUtils.isEmpty(url) && getImageFromLocalCache(url)==null && loadingList.indexOf(url) < 0 && (toLoadUrls==null || toLoadUrls.indexOf(url) < 0)) {
                        if (toLoadUrls == null) {
                            toLoadUrls = new ArrayList<>();
                        }
                        toLoadUrls.add(url);
                    }
                }
            }
        }
        return toLoadUrls;
    }

    private String getImageUrlIfIsImageCall(String action, Object args) {
        String s = "";
        // Only drawImage and createPattern carry image URLs, read from the "url" key, and only a
        // String value is considered.
        if (TextUtils.equals("drawImage", action) || TextUtils.equals("createPattern", action)) {
            Object[] paramArr = parseParams(args, "url");
            if (paramArr.length > 0 && paramArr[0] instanceof String) {
                s = toStr(paramArr[0]);
                // An all-digit value is treated as an existing image id, not as a URL to load.
                if (CanvasUtil.isDigit(s)) s = "";
            }
        }
        return s;
    }

    /**
     * URLs are added to the loading list before the async request and taken out on completion, so
     * doPreloadImage can tell that loads are still pending. A URL missing from resultList stays in
     * the list.
     */
    private void batchLoadImageAsync(List<String> urls, final List<String> list, final ImageLoader.ImageBatchLoadCallback cb) {
        // The URLs are added before the request starts, so a completion that comes back on the
        // same thread still finds them to remove.
        list.addAll(urls);

        ImageLoader.ImageBatchLoadCallback cb2 = new ImageLoader.ImageBatchLoadCallback() {
            @Override
            public void onLoadComplete(List<ImageLoadResult> resultList) {
                for(ImageLoadResult l : resultList) {
                    // remove takes out one occurrence per result, so each loaded URL clears one
                    // entry.
                    list.remove(l.url);
                }
                cb.onLoadComplete(resultList);
            }
        };

        // Loaded images land in this instance's cache group, which getImageFromLocalCache checks
        // first and dispose removes.
        imageLoader.batchLoadImage(getImageCacheGroup(), urls, cb2);
    }

    private boolean isReady() {
        // Offscreen mode counts as ready at once; on-screen mode defers to the view, and false
        // while no view is set.
        return isOffscreen || (gCanvasView!=null && gCanvasView.isReady());
    }

    public int getCanvasWidthInDp() {
        // Each size getter returns 0 when the view for the current mode is not set; callers such
        // as clearRect and getImageBytesForFileType treat 0 or less as a reason to widen or
        // reject.
        int i = 0;
        if(isOffscreen) {
            if(gCanvasOffScreenView!=null) i = gCanvasOffScreenView.getCanvasWidthInDp();
        }else {
            if(gCanvasView!=null)  i = gCanvasView.getCanvasWidthInDp();
        }
        return i;
    }

    public int getCanvasHeightInDp() {
        int i = 0;
        if(isOffscreen) {
            if(gCanvasOffScreenView!=null) i = gCanvasOffScreenView.getCanvasHeightInDp();
        }else {
            if(gCanvasView!=null) i = gCanvasView.getCanvasHeightInDp();
        }
        return i;
    }

    /**
     * Pixel sizes come from the same view as the dp getters, using getCanvasWidth and
     * getCanvasHeight.
     */
    public int getCanvasWidthInPx() {
        int i = 0;
        if (isOffscreen) {
            if(gCanvasOffScreenView!=null) i = gCanvasOffScreenView.getCanvasWidth();
        }else {
            if(gCanvasView!=null) i = gCanvasView.getCanvasWidth();
        }
        return i;
    }

    public int getCanvasHeightInPx() {
        int i = 0;
        if (isOffscreen) {
            if(gCanvasOffScreenView!=null) i = gCanvasOffScreenView.getCanvasHeight();
        }else{
            if(gCanvasView!=null)  i = gCanvasView.getCanvasHeight();
        }
        return i;
    }

    /**
     * The view's measured width in pixels is converted to dp; offscreen mode returns 0. Before the
     * view is measured, its measured size is 0.
     */
    public int getViewWidthInDp(){
        int i = 0;
        if(isOffscreen){

        }else{
            int w = gCanvasView.getMeasuredWidth();
            i = CanvasUtil.px2dip(gCanvasView.getContext(), w);
        }
        return i;
    }

    /**
     * Same as getViewWidthInDp, but for the measured height.
     */
    public int getViewHeightInDp(){
        int i = 0;
        if(isOffscreen){

        }else{
            int v = gCanvasView.getMeasuredHeight();
            i = CanvasUtil.px2dip(gCanvasView.getContext(), v);
        }
        return i;
    }

    /**
     * The group is tied to this backend instance through hashCode, and dispose() removes it.
     */
    private String getImageCacheGroup() {
        // For example appId "A1" and hashCode 12345 give "A1_12345"; an empty appId gives
        // "_12345".
        return appId+"_"+ String.valueOf(hashCode());
    }

    /**
     * Without a loader or a page, the group is the plain appId; with a page,
     * CanvasUtil.buildImageGroupId builds it from appId and the page.
     */
    private String getImageCachePageGroup() {
        String group = appId;
        if(imageLoader!=null){
            Page h5Page = imageLoader.getH5Page();
            if(h5Page!=null){
                group = CanvasUtil.buildImageGroupId(appId, h5Page);
            }
        }
        return group;
    }

    /**
     * Runs synchronously: an image that is not cached goes straight to onFail, and for drawImage
     * and createPattern the call does nothing.
     */
    private ImageCacheData getLocalCachedImage(Object key, ImageCallback callback){
        // Exactly one of the two callback methods runs, before this method returns.
        ImageCacheData image = getImageFromLocalCache(key);
        if(image!=null) callback.onSuccess(key, image);
        else callback.onFail(key);
        return image;
    }

    /**
     * The per-backend group is looked up first, then the page group.
     */
    private ImageCacheData getImageFromLocalCache(Object keyOrId){
        // A hit in either group counts, so an image loaded at page level can be drawn without a
        // load by this backend.
        ImageCacheData image = imageLoader.getLocal(getImageCacheGroup(),keyOrId);
        if(image==null) image = imageLoader.getLocal(getImageCachePageGroup(),keyOrId);
        return image;
    }

    /**
     * The shared buffer is reused between calls and grows to twice the key count when it is too
     * small, so each returned array is only valid until the next parseParams call.
     */
    private Object[] parseParams(Object params, String... keys){
        // For example 24 slots and a call with 30 keys makes a new array of 30<<1 = 60 slots.
        if(actionParamsBuffer.length < keys.length){
            actionParamsBuffer = null;
            actionParamsBuffer = new Object[keys.length<<1];
        }
        return CanvasUtil.parseParams(actionParamsBuffer, params, keys);
    }

    private String toStr(Object v){
        return CanvasUtil.toStr(v);
    }

    private int toInteger(Object v){
        return CanvasUtil.toInteger(v);
    }

    private float toFloat(Object v){
        // Missing or unreadable values become 0 through the default passed here.
        return toFloat(v, 0);
    }

    private float toFloat(Object v, float defaultV){
        return CanvasUtil.toFloat(v, defaultV);
    }

    /**
     * The string "null" in any case counts as empty, so a value from script that was null does not
     * reset the context.
     */
    private boolean isEmptyValue(String v){
        // For example "", "null" and "NULL" count as empty, while " null" does not.
        return TextUtils.isEmpty(v) || TextUtils.equals("null", v.toLowerCase());
    }

    private boolean isImageDataSizeValid(int length, int width, int height){
        // The check widens to long before multiplying, so 8192 x 8192 x 4 = 268,435,456 cannot
        // overflow int; fewer than width*height*4 bytes is rejected, and a longer array is
        // allowed.
        return width > 0 && height > 0 && width <= 8192 && height <= 8192
                && (long) width * height * 4 <= length;
    }

    /**
     * Invoked synchronously by getLocalCachedImage; onSuccess receives the cached image, and
     * onFail receives only the key.
     */
    private interface ImageCallback{
        void onSuccess(Object key, ImageCacheData image);
        void onFail(Object key);
    }
}
