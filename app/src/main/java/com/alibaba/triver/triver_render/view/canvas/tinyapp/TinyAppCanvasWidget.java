/*
 * Drives one tiny-app canvas: it owns a FrameLayout wrapper, builds a GCanvas backend the first
 * time attributes are applied, and turns JS-side drawing and API requests into Runnables posted to
 * a canvas call scheduler, with results returned through the JS channel. The expected order is
 * construction (which acquires the scheduler by key and queues a fence), setTinyAppEnv and
 * setTinyAppJsChannel, createView, then updateCanvasAttributes, after which draw and the other
 * APIs run. The first attribute change finishes every queued fence and applies the canvas size
 * ahead of queued work. Touch events on the wrapper are turned into gesture events for JS, and
 * dispose releases the backend, fences and scheduler.
 */
package com.alibaba.triver.triver_render.view.canvas.tinyapp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.triver_render.view.canvas.call.CanvasBackend;
import com.alibaba.triver.triver_render.view.canvas.misc.CanvasBooter;
import com.alibaba.triver.triver_render.view.canvas.misc.FenceRunnable;
import com.alibaba.triver.triver_render.view.canvas.misc.ImageLoader;
import com.alibaba.triver.triver_render.view.canvas.util.CanvasUtil;
import com.alibaba.triver.triver_render.view.canvas.util.LogUtils;
import com.alibaba.triver.triver_render.view.canvas.view.WebEventProducer;
import com.taobao.gcanvas.view.GCanvasOffScreenView;
import com.taobao.gcanvas.view.GCanvasView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TinyAppCanvasWidget {

    /**
     * Used for creating views, converting dp to px and building the scheduler key; onCreate allows
     * it to be null.
     */
    private Context context;
    private FrameLayout canvasWrapView; //承载Canvas的容器
    /**
     * Null until the first attribute change calls initCanvasView; createView and dispose clear it
     * again.
     */
    private GCanvasBackend gCanvasBackend;
    /**
     * Starts as a fresh instance, so the old disable-scroll flag read in onCanvasAttributesChanged
     * is never taken from null.
     */
    private TinyAppCanvasAttributes canvasAttributes;
    /**
     * Every call that goes through dispatchApi passes through this broker, which gets its backend
     * in initCanvasView.
     */
    private CanvasCallBroker canvasCallBroker;
    /**
     * Obtained from CanvasCallSchedulerManager under schedulerKey; set to null by dispose.
     */
    private CanvasCallScheduler canvasCallScheduler;
    /**
     * Created lazily in tryBindViewEvent and dropped in unbindEvent, so a rebind gets a new
     * producer.
     */
    private WebEventProducer eventProducer;
    /**
     * When null, results and gesture events are silently dropped.
     */
    private BaseTinyAppJsChannel jsChannel;
    private TinyAppEnv appEnv;
    /**
     * Widgets built with the same Context get the same key, and that key is passed to both
     * acquireScheduler and releaseScheduler.
     */
    private String schedulerKey;
    /**
     * Only used as the size of an offscreen view; on-screen views fill the wrapper instead.
     */
    private int viewWidth;
    private int viewHeight;

    //标识是否已经进入过第一个渲染流程
    private boolean isInitRendered = false;
    //标识是否已经dispose,在dispose时会标记为true,dispose之后不能再投递绘图调用
    private boolean hasDisposed;
    //标识是否给view绑定了touchEvent,可能有异步线程访问,所以加上volatile
    private volatile boolean eventBound;
    private boolean debugUseCompactProtocol;
    private Boolean debugIsMsgChannelByConsoleLog;
    //draw开始到属性变更完成的耗时阈值(ms)
    private final int INVALID_ATTR_CHANGE_TIMEOUT = 200;
    //标识是否是Cube框架的TinyApp
    private volatile boolean isCubeTinyApp;


    //调度器上的渲染Fence,首次渲染时移除
    private List<FenceRunnable> renderFenceList;

    //draw开始时间戳,用于耗时统计
    private long traceDrawStartTimestamp = 0;

    static {
        // Runs once when the class loads, before any widget is built.
        CanvasBooter.init();
    }

    public TinyAppCanvasWidget(Context context) {
        this.context = context;
        onCreate();
    }

    private void onCreate() {
        hasDisposed = false;
        canvasAttributes = new TinyAppCanvasAttributes();
        canvasCallBroker = new CanvasCallBroker();
        if (context != null) {
            // The key carries the Context hash code, so it differs only between contexts, not
            // between widgets sharing one.
            schedulerKey = "CanvasCallScheduler_" + context.hashCode();
        } else {
            schedulerKey = "CanvasCallScheduler_Default";
        }
        this.renderFenceList = new ArrayList<>();
        // The scheduler and its first fence exist from construction on, so calls posted before the
        // first attribute update queue behind that fence.
        this.startSchedulerIfNot();
    }

    /**
     * Prepares a new wrapper view for a width and height in px, throwing away the old binding and
     * backend; isInitRendered is not reset, so a later attribute change is not treated as a first
     * render.
     */
    public View createView(int width, int height) {
        // Must run before resetRenderState clears canvasWrapView, since unbindEvent needs the old
        // wrapper to remove its listener.
        unbindEvent();
        resetRenderState();
        if (gCanvasBackend != null) {
            // Kept in a local because the field is cleared below before the posted Runnable runs.
            final GCanvasBackend oldBackend = gCanvasBackend;
            //在绘图线程释放旧的后端
            postCanvasCall(new Runnable() {
                @Override
                public void run() {
                    oldBackend.dispose();
                }
            });
        }
        // A null backend makes the next attribute change build a fresh backend inside the new
        // wrapper.
        gCanvasBackend = null;
        viewWidth = width;
        viewHeight = height;
        canvasWrapView = createCanvasWrapView(context);
        return canvasWrapView;
    }

    private FrameLayout createCanvasWrapView(Context context) {
        return new FrameLayout(context);
    }


    /**
     * 更新画布属性,仅在处于活跃状态且属性对象变化时生效
     */
    public void updateCanvasAttributes(TinyAppCanvasAttributes canvasAttributes) {
        // This is a reference check: passing the same object again after changing its fields does
        // nothing, while an equal but distinct object is processed.
        if (canvasAttributes == null || canvasAttributes == this.canvasAttributes) {
            return;
        }
        // Not active means no wrapper yet, already disposed, or no scheduler.
        if (!isActive()) {
            LogUtils.i("NCanvas", "updateCanvasAttributes fail, not active");
            return;
        }
        onCanvasAttributesChanged(canvasAttributes);
    }

    /**
     * canvasAttributes有改变时,处理触摸热区、背景色和画布尺寸
     */
    @SuppressLint("DefaultLocale")
    private void onCanvasAttributesChanged(TinyAppCanvasAttributes canvasAttributes) {
        try {
            // Read before isInitRendered is set true further down.
            boolean isFirstRender = !isInitRendered;

            //dom id
            String newDomId = canvasAttributes.getDomId();
            //画布尺寸相关
            int destCanvasWidth = CanvasUtil.dip2px(context, canvasAttributes.getCanvasWidth());
            int destCanvasHeight = CanvasUtil.dip2px(context, canvasAttributes.getCanvasHeight());
            //画布【触摸热区】相关
            boolean newIsDisableScroll = canvasAttributes.isDisableScroll();
            // Read before the field is replaced on the next line; a difference forces an unbind
            // and rebind of touch events.
            boolean oldIsDisableScroll = this.canvasAttributes.isDisableScroll();
            this.canvasAttributes = canvasAttributes;

            // initCanvasView reads the dom id and page id through the field, which already holds
            // the new attributes at this point.
            if (gCanvasBackend == null) {
                initCanvasView(context, canvasAttributes);
            }
            //-----------BEGIN 非离屏画布处理触摸热区-----------
            if (!canvasAttributes.isOffscreen()) {
                // Passing whether disable-scroll changed lets tryBindViewEvent drop the old
                // binding before binding again.
                this.tryBindViewEvent(newIsDisableScroll, oldIsDisableScroll != newIsDisableScroll, canvasAttributes.getBindEvents());
                // Cube tiny apps keep the wrapper background untouched.
                if (!isCubeTinyApp) {
                    canvasWrapView.setBackgroundColor(canvasAttributes.getBackgroundColor());
                }
            }
            //-----------END 非离屏画布处理触摸热区-----------

            //-----------BEGIN 画布尺寸都需要比较,屏显/离屏-----------
            //首先得到原始尺寸,跟目标做比较
            int srcWidth = gCanvasBackend.getCanvasWidthInPx();
            int srcHeight = gCanvasBackend.getCanvasHeightInPx();
            // Example: attributes of 300x150 dp at density 3 give 900x450 px; if the backend
            // already reports 900x450, no resize is scheduled.
            if ((srcWidth != destCanvasWidth) || (srcHeight != destCanvasHeight)) {
                //尺寸变化才调度修改尺寸
                LogUtils.i("NCanvas", String.format("schedule changeCanvasDimTo(px):(%d,%d)->(%d,%d)", srcWidth, srcHeight, destCanvasWidth, destCanvasHeight));
                // On the first render the resize goes ahead of queued calls, so draws waiting
                // behind the fence see the right size.
                changeCanvasDimensionInPx(destCanvasWidth, destCanvasHeight, isFirstRender);
            }
            //-----------END 画布尺寸都需要比较-----------

            if (isFirstRender) {
                // Finishing the fences lets calls that queued since construction or createView
                // start running.
                scheduleRemoveFence();
            }

            isInitRendered = true;
            long now = System.currentTimeMillis();
            long interval = 0;
            // A timestamp of 0 means no draw has been received since construction or the last
            // reset, so the interval stays 0.
            if (traceDrawStartTimestamp > 0) {
                //draw开始到画布属性处理结束
                interval = (now - traceDrawStartTimestamp);
            }
            // Example: a draw at t and attribute handling at t+250 ms gives 250, which is at least
            // 200, so the sizes and interval are collected.
            if (interval >= INVALID_ATTR_CHANGE_TIMEOUT) {
                Map<String, String> commonParams = new HashMap<>();
                commonParams.put("canvas_dom_id", newDomId);
                commonParams.put("canvas_src_width", String.valueOf(srcWidth));
                commonParams.put("canvas_src_height", String.valueOf(srcHeight));
                commonParams.put("canvas_dest_width", String.valueOf(destCanvasWidth));
                commonParams.put("canvas_dest_height", String.valueOf(destCanvasHeight));
                commonParams.put("width", String.valueOf(gCanvasBackend.getViewWidthInDp()));
                commonParams.put("height", String.valueOf(gCanvasBackend.getViewHeightInDp()));
                commonParams.put("interval", String.valueOf(interval));
            }
        } catch (Exception ex) {
            LogUtils.e("NCanvas", ex);
        }
    }

    /**
     * Creates the backend with its image loader, binds it to the broker, then builds an on-screen
     * GCanvasView inside the wrapper or a GCanvasOffScreenView; exceptions are only logged, which
     * can leave the backend partly set up.
     */
    private void initCanvasView(Context context, TinyAppCanvasAttributes canvasAttributes) {
        String appId = getAppId();
        Page page = getH5Page();
        String canvasId = getCanvasDomId();
        String canvasSessionId = getPageDynamicId();

        try {
            // The scheduler's Handler is handed to the ImageLoader.
            Handler handler = canvasCallScheduler.getHandler();
            this.gCanvasBackend = new GCanvasBackend();
            gCanvasBackend.setAppId(appId);
            gCanvasBackend.setDomId(canvasId);

            //图片相关
            ImageLoader imageLoader = new ImageLoader(new WeakReference<>(page), handler);
            imageLoader.setupTrace(appId, canvasId);
            gCanvasBackend.setImageLoader(imageLoader);
            //后端绑定
            this.canvasCallBroker.setBackEnd(gCanvasBackend);

            //控件本身及参数
            String appInfo = createAppInfo(canvasAttributes.getCanvasWidth(), canvasAttributes.getCanvasHeight());
            Map<String, Object> viewParams = new HashMap<>();
            viewParams.put("sessionId", canvasSessionId);
            viewParams.put("canvasId", canvasId);
            viewParams.put("appInfo", appInfo);
            if (!canvasAttributes.isOffscreen()) {
                GCanvasView rawView = new GCanvasView(context);
                rawView.initCanvasView(viewParams);
                // For WebGL canvases setupGraphicContext is not called here.
                if (!canvasAttributes.CheckIsWebgl()) {
                    rawView.setupGraphicContext(false, true);
                }
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Clears the wrapper first so it holds only the new canvas view.
                canvasWrapView.removeAllViews();
                canvasWrapView.addView(rawView, lp);
                gCanvasBackend.setCanvasView(rawView);
            } else {
                // The offscreen view takes the size given to createView, not the attribute size.
                GCanvasOffScreenView rawView = new GCanvasOffScreenView(context, viewWidth, viewHeight);
                rawView.initCanvasView(viewParams);
                if (!canvasAttributes.CheckIsWebgl()) {
                    rawView.setupGraphicContext(false, true);
                }
                gCanvasBackend.setCanvasView(rawView);
            }
        } catch (Exception ex) {
            LogUtils.w("NCanvas", ex);
        }
    }

    /**
     * 执行绘图调用,放在调度线程执行以防阻塞主线程
     */
    public void draw(final Object payload, final Map<String, Object> extraData, final Object jsChannelProxy) {
        // Stamped on the calling thread before posting, and read later by
        // onCanvasAttributesChanged for the timing check.
        this.traceDrawStartTimestamp = System.currentTimeMillis();
        if(extraData!=null) {
            // extraData is written to, so callers must pass a mutable map.
            extraData.put("receiveTimestamp_canvas",System.currentTimeMillis());
        }
        // After dispose the call is dropped with a log line by postCanvasCall.
        postCanvasCall(new Runnable() {
            @Override
            public void run() {
                performDispatchDrawCall(payload, extraData, jsChannelProxy);
            }
        });
    }

    /**
     * 获取画布指定区域的像素数据
     */
    public void getImageData(final Object payload, final Object jsChannelProxy) {
        // Maps the backend result to JS: null gives "unknown error", a non-empty String error is
        // passed through, missing data gives "image data is empty", else data plus width and
        // height are sent; an error that is empty or not a String counts as no error.
        final CanvasBackend.Callback cb = new CanvasBackend.Callback() {
            @Override
            public void onResult(Object r) {
                Map<String, Object> result = (Map<String, Object>) r;
                JSONObject apiResult = new JSONObject();
                if (result == null) {
                    apiResult.put("error", "unknown error");
                } else {
                    Object errMsg = result.get("error");
                    if (errMsg == null || !(errMsg instanceof String) || TextUtils.isEmpty((String) errMsg)) {
                        Object data = result.get("data");
                        if (data == null) {
                            apiResult.put("error", "image data is empty");
                        } else {
                            if(isCubeTinyApp) {
                                // For cube apps an int[] is copied into a List<Integer>; any other
                                // data type leaves the list empty.
                                List<Integer> dataResult = new ArrayList<>();
                                if(data instanceof int[]) {
                                    int[] intData = (int[]) data;
                                    for(int i=0;i<intData.length;i++) {
                                        dataResult.add(intData[i]);
                                    }
                                }
                                apiResult.put("data", dataResult);
                            } else {
                                apiResult.put("data", data);
                            }
                            apiResult.put("width", result.get("width"));
                            apiResult.put("height", result.get("height"));
                        }
                    } else {
                        apiResult.put("error", errMsg);
                    }
                }
                // Reached on every path, so JS always receives a reply object once the callback
                // fires.
                sendResultToJs(apiResult, jsChannelProxy);
            }
        };

        postCanvasCall(new Runnable() {
            @Override
            public void run() {
                dispatchApi("getImageData", payload, null, cb);
            }
        });
    }

    /**
     * GetImageData 的逆操作
     */
    public void putImageData(final Object payload, final Object jsChannelProxy) {
        // The backend result is ignored and JS receives an empty object as the reply.
        final CanvasBackend.Callback cb = new CanvasBackend.Callback() {
            @Override
            public void onResult(Object ignore) {
                JSONObject apiResult = new JSONObject();
                sendResultToJs(apiResult, jsChannelProxy);
            }
        };

        postCanvasCall(new Runnable() {
            @Override
            public void run() {
                dispatchApi("putImageData", payload, null, cb);
            }
        });
    }

    /**
     * 精确测量文字宽度
     */
    public JSONObject measureTextSync(final Object payload) {
        // Unlike the async APIs, the caller blocks until the scheduler has run the call; the
        // returned object holds "width" only if the callback fired by then.
        final JSONObject measureTextResult = new JSONObject();

        final CanvasBackend.Callback cb = new CanvasBackend.Callback() {
            @Override
            public void onResult(Object r) {
                measureTextResult.put("width", r);
            }
        };

        // Goes straight to runWait, not through postCanvasCall, so the disposed check there does
        // not apply.
        canvasCallScheduler.runWait(new Runnable() {
            @Override
            public void run() {
                dispatchApi("measureText", payload, null, cb);
            }
        });
        return measureTextResult;
    }

    /**
     * 精确测量文字宽度
     */
    public void measureTextAsync(final Object payload, final Object jsChannelProxy) {
        // Same as measureTextSync but replies to JS with the width instead of blocking.
        final CanvasBackend.Callback cb = new CanvasBackend.Callback() {
            @Override
            public void onResult(Object r) {
                JSONObject apiResult = new JSONObject();
                apiResult.put("width", r);
                sendResultToJs(apiResult, jsChannelProxy);
            }
        };

        postCanvasCall(new Runnable() {
            @Override
            public void run() {
                dispatchApi("measureText", payload, null, cb);
            }
        });
    }

    /**
     * 离屏画布可以将内容转换成tempFilePath
     */
    public void toTempFilePath(final Object payload, final Object jsChannelProxy) {
        final CanvasBackend.Callback cb = new CanvasBackend.Callback() {
            @Override
            public void onResult(Object r) {

            }
        };

        postCanvasCall(new Runnable() {
            @Override
            public void run() {
                dispatchApi("toTempFilePath", payload, null, cb);
            }
        });
    }

    /**
     * 画布可以将内容转换成base64 DataURL
     */
    public void toDataURL(final Object payload, final Object jsChannelProxy) {
        // A null result map and an empty base64 string both give the same error message; on
        // success base64 and format are sent.
        final CanvasBackend.Callback cb = new CanvasBackend.Callback() {
            @Override
            public void onResult(Object r) {
                Map<String, Object> toDataURLResult = (Map<String, Object>) r;
                JSONObject apiResult = new JSONObject();

                if (toDataURLResult == null) {
                    apiResult.put("error", "toDataURL result empty");
                    sendResultToJs(apiResult, jsChannelProxy);
                } else {
                    String b64 = (String) toDataURLResult.get("base64");
                    if (TextUtils.isEmpty(b64)) {
                        apiResult.put("error", "toDataURL result empty");
                    } else {
                        apiResult.put("base64", b64);
                        apiResult.put("format", toDataURLResult.get("format"));
                    }
                    sendResultToJs(apiResult, jsChannelProxy);
                }
            }
        };

        postCanvasCall(new Runnable() {
            @Override
            public void run() {
                dispatchApi("toDataURL", payload, null, cb);
            }
        });
    }

    public void loadImage(final Object payload, final Object jsChannelProxy) {
        final CanvasBackend.Callback cb = new CanvasBackend.Callback() {
            @Override
            public void onResult(Object r) {
                JSONObject apiResult = new JSONObject();
                // The raw backend result is wrapped under "data" without inspection.
                apiResult.put("data", r);
                sendResultToJs(apiResult, jsChannelProxy);
            }
        };

        this.postCanvasCall(new Runnable() {
            @Override
            public void run() {
                dispatchApi("loadImage", payload, null, cb);
            }
        });
    }

    /**
     * 真正执行绘制调用
     */
    private void performDispatchDrawCall(Object payload, Map<String, Object> extData, final Object jsChannelProxy) {
        // Runs on the scheduler thread; the callback replies to JS with an empty object on
        // whatever thread the backend invokes it.
        CanvasBackend.Callback cc = new CanvasBackend.Callback() {
            @Override
            public void onResult(Object r) {

                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        JSONObject apiResult = new JSONObject();
                        //立即执行
                        sendResultToJs(apiResult, jsChannelProxy);
                    }
                };
                task.run();
            }
        };
        dispatchApi("draw", payload, extData, cc);
    }

    /**
     * On the first render the resize uses runAtFront; later resizes go through the normal queue
     * behind pending draws.
     */
    private void changeCanvasDimensionInPx(final int destCanvasWidth, final int destCanvasHeight, boolean isFirstRender) {
        final int w = destCanvasWidth;
        final int h = destCanvasHeight;

        Runnable changeCanvasDim = new Runnable() {
            @Override
            public void run() {
                // Checked at run time, since dispose or createView may have cleared the backend
                // before this Runnable runs.
                if (gCanvasBackend != null) {
                    gCanvasBackend.setCanvasDimensionInPx(w, h);
                }
            }
        };
        if (isFirstRender) {
            canvasCallScheduler.runAtFront(changeCanvasDim);
        } else {
            postCanvasCall(changeCanvasDim);
        }
    }

    /**
     * Acquires and starts a scheduler only when none is held; after dispose hasDisposed stays
     * true, so this is not reached again.
     */
    private void startSchedulerIfNot() {
        if (this.canvasCallScheduler == null) {
            this.canvasCallScheduler = CanvasCallSchedulerManager.getInstance().acquireScheduler(schedulerKey, this);
            this.canvasCallScheduler.start();
            LogUtils.i("NCanvas", "acquireCallScheduler:" + this.canvasCallScheduler.getName());
            scheduleFence();
        }
    }

    /**
     * Each call adds one more fence to the list; all of them are finished together on the first
     * render or in dispose.
     */
    public void scheduleFence() {
        if (this.canvasCallScheduler != null) {
            FenceRunnable fence = this.canvasCallScheduler.runFence();
            this.renderFenceList.add(fence);
            LogUtils.i("NCanvas", String.format("scheduleFence(%s)", this));
        }
    }

    /**
     * Finishes every held fence and empties the list; with no fences this does nothing.
     */
    public void scheduleRemoveFence() {
        if (this.canvasCallScheduler == null) {
            return;
        }

        if (renderFenceList.size() > 0) {
            for (FenceRunnable r : renderFenceList) {
                r.notifyFinish();
            }
            LogUtils.i("NCanvas", String.format("scheduleRemoveFence(%s)", this));
            this.renderFenceList.clear();
        }
    }


    /**
     * 投递绘画调用
     */
    public void postCanvasCall(Runnable r) {
        // Posting after dispose drops the Runnable with a log line instead of reaching the
        // released scheduler.
        if (this.isDisposed()) {
            LogUtils.i("NCanvas", "postCanvasCall after CanvasView isDisposed!");
        } else {
            this.canvasCallScheduler.run(r);
        }
    }

    /**
     * 调用引擎的方法
     */
    private void dispatchApi(String apiName, Object payload, Object extraData, CanvasBackend.Callback callback) {
        // With no broker the call is skipped and its callback never fires.
        if (this.canvasCallBroker != null) {
            this.canvasCallBroker.dispatchSingleApi(apiName, payload, extraData, callback);
        }
    }

    ///touch events相关
    public void tryBindViewEventIfNeed() {
        if (!canvasAttributes.isOffscreen()) {
            this.tryBindViewEvent(canvasAttributes.isDisableScroll(), false, canvasAttributes.getBindEvents());
        }
    }

    /**
     * Binds the wrapper's touch events at most once while eventBound is true; cube apps bind only
     * when bindEvents is non-empty, and a failed bind leaves eventBound false so the next call
     * retries.
     */
    private void tryBindViewEvent(boolean newIsDisableScroll, boolean isHotAreaChange, List<String> bindEvents) {
        View eventTargetView = getEventTargetView();
        if (eventTargetView == null) {
            return;
        }
        // A change of disable-scroll must drop the current binding first, otherwise the eventBound
        // guard would skip the rebind.
        if (isHotAreaChange) {
            unbindEvent();
        }
        if (!eventBound) {
            if (!this.isCubeTinyApp || (bindEvents != null && !bindEvents.isEmpty())) {
                if (this.eventProducer == null) {
                    // Reused across binds until unbindEvent drops it.
                    this.eventProducer = new WebEventProducer(context, new WebEventProducer.WebEventHandler() {
                        @Override
                        public void dispatchWebEvent(String activity, MotionEvent ev, final JSONObject webEvent) {
                            // Only the event name and its JSON reach JS; the MotionEvent itself is
                            // not forwarded.
                            notifyGestureEvent(activity, webEvent);
                        }
                    });
                }

                boolean bindResult = false;
                if (this.isCubeTinyApp) {
                    this.eventProducer.setBindEvents(bindEvents);
                    bindResult = this.eventProducer.bindTouchEventForCube(eventTargetView, newIsDisableScroll);
                    LogUtils.i("NCanvas", "bindTouchEvent(cube): result=" + bindResult);
                } else {
                    bindResult = this.eventProducer.bindTouchEvent(eventTargetView, newIsDisableScroll);
                    LogUtils.i("NCanvas", "bindTouchEvent(web): mixRender=" + CanvasUtil.isEmbedMixRender(eventTargetView) + ",bindResult=" + bindResult);
                }
                eventBound = bindResult;
            }
        }
    }

    /**
     * With no wrapper this returns early and leaves eventBound and the producer as they were.
     */
    private void unbindEvent() {
        View eventTargetView = getEventTargetView();
        if (eventTargetView == null) {
            return;
        }
        if (this.eventProducer != null) {
            this.eventProducer.unbindTouchEvent(eventTargetView);
            this.eventProducer = null;
        }
        eventBound = false;
    }

    private View getEventTargetView() {
        if (canvasWrapView == null) {
            return null;
        }
        return canvasWrapView;
    }

    @SuppressLint("DefaultLocale")
    private void handleGestureForShowDebugInfo(final String eventType) {
    }

    /**
     * Results are dropped when no channel is set or after dispose has cleared it.
     */
    private void sendResultToJs(JSONObject result, Object jsChannelProxy) {
        if (jsChannel != null) {
            jsChannel.sendResultToJs(result, jsChannelProxy);
        }
    }

    /**
     * Adds the canvas dom id as "element" when it is not empty, changing the event object in place
     * before sending.
     */
    private void notifyGestureEvent(String eventName, JSONObject ev) {
        if (jsChannel != null) {
            if (!TextUtils.isEmpty(getCanvasDomId())) {
                ev.put("element", getCanvasDomId());
            }
            jsChannel.sendEventToJs(eventName, ev);
        }
    }

    public void onDetach() {
        if (gCanvasBackend != null) {
            gCanvasBackend.detach();
        }
    }

    /**
     * Order matters: the backend release is posted before hasDisposed is set, because
     * postCanvasCall drops everything afterwards; fences are finished before the scheduler is
     * released so queued work is not left waiting.
     */
    public void dispose() {
        LogUtils.i("NCanvas", "TinyAppCanvasWidget dispose");
        unbindEvent();
        if (this.gCanvasBackend != null) {
            //在绘图线程释放后端
            postCanvasCall(new Runnable() {
                @Override
                public void run() {
                    // Reads the field when the Runnable runs rather than when it is posted, then
                    // clears it.
                    gCanvasBackend.dispose();
                    gCanvasBackend = null;
                }
            });
        }
        scheduleRemoveFence();
        CanvasCallSchedulerManager.getInstance().releaseScheduler(schedulerKey, this);
        if (this.canvasCallScheduler != null) {
            LogUtils.i("NCanvas", "releaseCallScheduler:" + this.canvasCallScheduler.getName());
            this.canvasCallScheduler = null;
        }

        // Clears the wrapper, which also makes isActive false.
        resetRenderState();

        this.jsChannel = null;
        this.hasDisposed = true;
    }

    /**
     * Leaves isInitRendered and the fence list unchanged.
     */
    private void resetRenderState() {
        canvasWrapView = null;
        traceDrawStartTimestamp = 0;
    }

    /**
     * Builds a JSON string of app id, size, dom id and page path; on failure it returns an empty
     * string.
     */
    private String createAppInfo(float width, float height) {
        String appInfo = "";
        try {
            Map<String, String> appInfoMap = new HashMap<>();
            appInfoMap.put("appId", getAppId());
            appInfoMap.put("width", String.valueOf(width));
            appInfoMap.put("height", String.valueOf(height));
            appInfoMap.put("canvas_dom_id", getCanvasDomId());
            appInfoMap.put("pagePath", getPagePath());
            appInfo = JSONObject.toJSONString(appInfoMap);
        } catch (Exception e) {
            LogUtils.w("NCanvas", e);
        }
        return appInfo;
    }

    public boolean isActive() {
        return canvasWrapView != null
                && !hasDisposed
                && canvasCallScheduler != null;
    }

    public boolean isDisposed() {
        return this.hasDisposed;
    }

    public void setTinyAppEnv(TinyAppEnv tinyAppEnv) {
        this.appEnv = tinyAppEnv;
    }

    public void setTinyAppJsChannel(BaseTinyAppJsChannel jsChannel) {
        this.jsChannel = jsChannel;
    }

    public String getAppId() {
        // Without an environment a fixed literal is returned instead of null.
        return this.appEnv != null ? this.appEnv.getAppId() : "[AppIdStub]";
    }

    public String getCanvasDomId() {
        // Reflects the most recently applied attributes.
        return canvasAttributes != null ? canvasAttributes.getDomId() : "[CanvasDomIdStub]";
    }

    public String getPageDynamicId() {
        return canvasAttributes != null ? canvasAttributes.getPageDynamicId() : "[CanvasPageIdStub]";
    }

    private String getPagePath() {
        return this.appEnv != null ? this.appEnv.getPagePath() : "[PagePathStub]";
    }

    private Page getH5Page() {
        return this.appEnv != null ? this.appEnv.getH5Page() : null;
    }

    public TinyAppCanvasAttributes getCanvasAttributes() {
        return canvasAttributes;
    }

    /**
     * Returns 0 until a backend exists.
     */
    public int getCanvasWidthInPx() {
        return gCanvasBackend != null ? gCanvasBackend.getCanvasWidthInPx() : 0;
    }

    public int getCanvasHeightInPx() {
        return gCanvasBackend != null ? gCanvasBackend.getCanvasHeightInPx() : 0;
    }

    /**************************************************************************
     *  Setters/Getters,Boolean成员变量
     ***************************************************************************/
    public void setIsCubeTinyApp(boolean isCubeTinyApp) {
        this.isCubeTinyApp = isCubeTinyApp;
    }


}
