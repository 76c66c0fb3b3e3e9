/*
 * Hosts a native canvas inside a tiny-app web page as an embed view of type "canvas" and routes
 * bridge messages from the page to a TinyAppCanvasWidget. onCreate registers the view in a
 * per-page CanvasSession and builds the widget and JS channel. getView creates or reuses the
 * widget's native view by view id, onReceivedRender applies size and style attributes, and
 * onReceivedMessage dispatches draw, image, text and export calls. While isRepairOrderEnable is
 * on, draw messages are also buffered, so that after a resize the draws stamped later than the
 * render can be replayed.
 */
package com.alibaba.triver.triver_render.view.canvas.tinyapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.integration.embedview.BaseEmbedView;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.triver_render.view.canvas.util.CanvasUtil;
import com.alibaba.triver.triver_render.view.canvas.util.LogUtils;
import com.taobao.gcanvas.misc.CanvasSession;
import com.taobao.gcanvas.misc.CanvasSessionManager;
import com.taobao.phenix.compat.TBScheduler4Phenix;
import com.taobao.phenix.intf.Phenix;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmbedCanvasView extends BaseEmbedView {

    public final static String TYPE = "canvas";
    private CanvasSession canvasSession;
    private Map<String, View> viewMap;
    /**
     * Holds draw messages for replay after a resize, and is filled only while isRepairOrderEnable
     * is true.
     */
    private List<NBMessage> drawCmdBuffer;
    private String canvasDomId = "";
    private WebTinyAppJsChannel jsChannel;
    private NBMessagePool nbMessagePool;
    private TinyAppCanvasWidget canvasWidget;
    private WeakReference<Context> mContext;
    private String pageDynamicId;
    private String localAppId; // Ariver AppId
    /**
     * Buffer cap that matches the pool size of 256. Reaching it empties the buffer before the next
     * draw is added.
     */
    private final int CMD_BUF_THRESHOLD=256;
    /**
     * Stays false until the first onReceivedRender updates the attributes, so the first render
     * never triggers a replay.
     */
    private boolean hasSetCanvasAttr=false;
    /**
     * Defaults to false, and while false, draws are not buffered and onReceivedRender never
     * replays.
     */
    private boolean isRepairOrderEnable;

    /**
     * One buffered bridge message, made of the action name, its payload and the callback that
     * answers it.
     */
    private class NBMessage {
        public String actionType;
        public JSONObject data;
        public BridgeCallback bridgeCallBack;
    }

    /*********************************** Framework Methods Start ********************************************/
    @Override
    public String getType() {
        return TYPE;
    }

    /**
     * Sets up the session first, then the image loader, buffers, widget and JS channel. The widget
     * and pool must exist before any getView or message call uses them. The app id is read from
     * the ariverAppInstanceId parameter.
     */
    @Override
    public void onCreate(Map<String, String> bizParams) {
        super.onCreate(bizParams);
        LogUtils.i("NCanvas", "EmbedCanvasView onCreated");
        initCanvasSession(this.getOuterPage());
        mContext = new WeakReference<>(mOuterApp.getAppContext().getContext());
        Phenix.instance().with(mContext.get());
        TBScheduler4Phenix.setupScheduler(true, true);
        Phenix.instance().build();
        viewMap = new HashMap<>();
        drawCmdBuffer = new ArrayList<>();
        nbMessagePool = new NBMessagePool(256);
        canvasWidget = new TinyAppCanvasWidget(mOuterApp.getAppContext().getContext());
        canvasWidget.setIsCubeTinyApp(false);
        jsChannel = new WebTinyAppJsChannel(new WeakReference<>(this));
        canvasWidget.setTinyAppJsChannel(jsChannel);
        localAppId= bizParams.get("ariverAppInstanceId");
    }

    /**
     * The session key is the page render id. Views of the same page join one existing session, and
     * a new session keeps the page only through a weak reference. With a null page the id stays
     * null.
     */
    private void initCanvasSession(Page page) {
        if (page != null) {
            pageDynamicId = String.valueOf(page.getRender().getRenderId());
        }
        canvasSession = CanvasSessionManager.getInstance().getCanvasSession(pageDynamicId);
        if (canvasSession == null) {
            canvasSession = new CanvasSession();
            canvasSession.setSessionId(pageDynamicId);
            Map<String, Object> data = new HashMap<>();
            data.put("h5Page", new WeakReference<>(page));
            canvasSession.setSessionData(data);
            CanvasSessionManager.getInstance().addCanvasSession(canvasSession);
        }
        canvasSession.addCanvasView(EmbedCanvasView.this);
    }

    /**
     * 获取View。EmbedView会触发该方法调用，创建原生画布控件
     *
     * @param width
     * @param height
     * @param viewId
     * @param type
     * @param bizParams
     * @return
     */
    @Override
    public View getView(int width, int height, String viewId, String type, Map<String, String> bizParams) {
        // Returns null once the context has been collected. canvasDomId is updated on every call,
        // even when the cached view for this viewId is returned.
        LogUtils.i("NCanvas", "getView():viewId=" + viewId + ", mType=" + type + ", dimension=" + width + "x" + height +
                ", params=" + bizParams + "," + this);
        View view = null;
        Context context = mContext.get();
        if (context == null) {
            return view;
        }
        canvasDomId = CanvasUtil.parseDomId(bizParams);
        view = viewMap.get(viewId);
        if (view != null && (view instanceof View)) {
            LogUtils.i("NCanvas", String.format("getView reused, viewMap[%s]=%s", viewId, view));
            return view;
        } else {
            view = initCreateView(width, height, viewId);
        }
        return view;
    }

    /**
     * 初始化创建View
     *
     * @param width
     * @param height
     * @param viewId
     * @return
     */
    private View initCreateView(int width, int height, String viewId) {
        // The view cache and draw buffer are cleared first, so only the most recently created view
        // stays cached by id.
        resetState();
        TinyAppEnv tinyAppEnv = this.getTinyEnvData();
        canvasWidget.setTinyAppEnv(tinyAppEnv);
        android.view.View view = canvasWidget.createView(width, height);
        viewMap.put(viewId, view);
        return view;
    }

    /**
     * The app id comes from the bizParams given to onCreate, while the page path and the weak page
     * reference come from the outer page.
     */
    private TinyAppEnv getTinyEnvData() {
        String appId = localAppId;
        String pagePath = getOuterPage().getPageURI();
        TinyAppEnv tinyAppEnv = new TinyAppEnv();
        tinyAppEnv.setAppId(appId);
        tinyAppEnv.setPagePath(pagePath);
        tinyAppEnv.setPageRef(new WeakReference<>(getOuterPage()));
        return tinyAppEnv;
    }

    /**
     * Event binding is retried on attach, and performHandleNBMessage also retries it before every
     * message.
     */
    @Override
    public void onAttachedToWebView() {
        if (canvasWidget != null) {
            canvasWidget.tryBindViewEventIfNeed();
        }
    }

    @Override
    public void onDetachedToWebView() {
        if (canvasWidget != null) {
            canvasWidget.onDetach();
        }
    }

    /**
     * super.onDestroy runs first, then the widget is disposed, and tryDestroyCanvasSession only
     * checks the page id.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        dispose();
        tryDestroyCanvasSession();
    }

    @Override
    public void onParamChanged(String[] ktag, String[] vtag) {
        LogUtils.i("NCanvas", "name=" + ktag + ", value=" + vtag);
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onEmbedViewVisibilityChanged(int visibility) {
        LogUtils.i("NCanvas", "reason = " + visibility);
    }

    @Override
    public Bitmap getSnapshot() {
        return null;
    }

    @Override
    public void onWebViewResume() {
        LogUtils.i("NCanvas", "onWebViewResume");
    }

    @Override
    public void onWebViewPause() {
        LogUtils.i("NCanvas", "onWebViewPause");
    }

    private void tryDestroyCanvasSession() {
        if (TextUtils.isEmpty(pageDynamicId)) {
            return;
        }
        // 多个view可能共享一个session，这里不销毁session
    }

    /**
     * Fixed pool of reusable NBMessage objects handed out by a cursor. Example with 256 entries:
     * the 256th draw takes messages[255] and moves the cursor to 256. The next draw first finds
     * the buffer full, clears it and resets the cursor, then reuses messages[0]. When the pool is
     * exhausted, obtain returns null and the caller allocates a fresh message.
     */
    private class NBMessagePool {
        private NBMessage[] messages;
        private int cursor = 0;

        public NBMessagePool(int size) {
            messages = new NBMessage[size];
            for (int i = 0; i < size; i++) {
                messages[i] = new NBMessage();
            }
        }

        public NBMessage obtain() {
            NBMessage msg = null;
            if (cursor < messages.length) {
                msg = messages[cursor];
                cursor++;
            }
            return msg;
        }

        public void release() {
            cursor--;
        }

        public void releaseAll() {
            cursor = 0;
        }
    }

    /**
     * Ignores empty actions, and messages that arrive after the widget is disposed. The payload is
     * stamped in place with receiveTimestamp before dispatch, while replay ordering uses the
     * separate timeStamp field.
     */
    @Override
    public void onReceivedMessage(String actionType, JSONObject jsonObject, BridgeCallback bridgeCallback) {
        if (TextUtils.isEmpty(actionType)) {
            LogUtils.i("NCanvas", "onReceivedMessage error: empty actionType");
            return;
        }
        if (canvasWidget.isDisposed()) {
            LogUtils.i("NCanvas", "onReceivedMessage error: embedView not active");
            return;
        }
        if (jsonObject != null) {
            jsonObject.put("receiveTimestamp", System.currentTimeMillis());
        }
        LogUtils.i("NCanvas", "onReceivedMessage jsonObject=" + (jsonObject == null ? "" : jsonObject));
        handleNBMessage(actionType, jsonObject, bridgeCallback);
    }

    /**
     * The old size is read before the update so that a change can be detected. Replay runs only
     * when repair is on, an earlier render already set attributes, and the width or height
     * differs. Any exception is logged and the render is dropped.
     */
    @Override
    public void onReceivedRender(JSONObject jsonObject, BridgeCallback bridgeCallback) {
        try {
            LogUtils.i("NCanvas", "onReceivedRender, jsonObject=" + (jsonObject == null ? "" : jsonObject));
            Context context = mContext.get();
            if (context == null) {
               return;
            }
            if(!isActive()){
                LogUtils.i("NCanvas", "onReceivedRender error: EmbedView not active");
                return;
            }
            TinyAppCanvasAttributes oldAttr = canvasWidget.getCanvasAttributes();
            float oldWidth = oldAttr.getCanvasWidth();
            float oldHeight = oldAttr.getCanvasHeight();
            TinyAppCanvasAttributes attributes = CanvasUtil.parseCanvasAttributes(jsonObject, jsonObject, null);
            attributes.setDomId(canvasDomId);
            attributes.setPageDynamicId(pageDynamicId);
            canvasWidget.updateCanvasAttributes(attributes);
            if (isRepairOrderEnable == true && hasSetCanvasAttr == true
                    && (oldWidth != canvasWidget.getCanvasWidthInPx() ||
                    oldHeight != canvasWidget.getCanvasHeightInPx())) {
                tryRepairDrawCmdOrder(jsonObject);
            }
            if(hasSetCanvasAttr==false){
                hasSetCanvasAttr=true;
            }
            LogUtils.i("NCanvas", "onReceivedRender finish");
        } catch (Exception e) {
            LogUtils.e("NCanvas", e);
        }
    }

    /**
     * Replays buffered draws whose timeStamp is strictly later than the render's, in buffer order,
     * then empties the buffer. Example: a render stamped 1000 with draws at 900, 1000 and 1100
     * replays only 1100. With a render stamp of 0 nothing is replayed and the buffer is kept.
     */
    private void tryRepairDrawCmdOrder(JSONObject jsonObject) {
        try {
            if (drawCmdBuffer != null && drawCmdBuffer.size() >= 0) {
                long renderTs = this.getNBMsgTimestamp(jsonObject);
                if (renderTs > 0) {
                    for (NBMessage msg : drawCmdBuffer) {
                        JSONObject nbObj = msg.data;
                        long nbTs = this.getNBMsgTimestamp(nbObj);
                        if (nbTs > renderTs) {
                            performHandleNBMessage(msg.actionType, msg.data, msg.bridgeCallBack);
                        }
                    }
                    clearDrawCmdBuffer();
                }
            }
        } catch (Exception e) {
            LogUtils.w("NCanvas", e);
        }
    }

    /**
     * Reads timeStamp as a Long or as a numeric String, so "1500" gives 1500. Other types, a
     * missing field, a null object or unparseable text give 0, which callers treat as having no
     * timestamp.
     */
    private long getNBMsgTimestamp(JSONObject jsonObject) {
        try {
            Object tsObj = jsonObject.get("timeStamp");
            if (tsObj != null) {
                if (tsObj instanceof Long) {
                    return (Long)tsObj;
                } else if (tsObj instanceof String) {
                    return Long.parseLong(String.valueOf(tsObj));
                }
            }
        } catch (Exception e) {
            LogUtils.w("NCanvas", e);
        }
        return 0;
    }

    /**
     * Buffered draws are still executed right away, and the buffer only holds a copy for a later
     * replay.
     */
    private void handleNBMessage(String actionType, JSONObject nbObj, BridgeCallback bridgeCallback) {
        if (isRepairOrderEnable == true) {
            if (TextUtils.equals(actionType, "draw")) {
                addToDrawCommandBuffer(actionType, nbObj, bridgeCallback);
            }
        }
        performHandleNBMessage(actionType, nbObj, bridgeCallback);
    }

    /**
     * A full buffer is emptied wholesale, so draws from before that point can no longer be
     * replayed.
     */
    private void addToDrawCommandBuffer(String actionType, JSONObject nbObj, BridgeCallback callback) {
        try {
            if (drawCmdBuffer.size() >= CMD_BUF_THRESHOLD) {
                clearDrawCmdBuffer();
            }
            NBMessage msg = null;
            msg = nbMessagePool.obtain();
            if(msg==null){
                msg = new NBMessage();
            }
            msg.actionType = actionType;
            msg.data = nbObj;
            msg.bridgeCallBack = callback;
            drawCmdBuffer.add(msg);
        } catch (Exception e) {
            LogUtils.w("NCanvas", e);
        }
    }

    /**
     * The buffer and the pool cursor are reset together, because pooled messages are reused once
     * the cursor returns to 0.
     */
    private void clearDrawCmdBuffer(){
        drawCmdBuffer.clear();
        nbMessagePool.releaseAll();
    }

    /**
     * Event binding is retried before each call. A draw payload carries its commands under
     * actions, or under args when actions is absent. Unknown actions are only logged, so their
     * callback is never invoked, and exceptions are logged too.
     */
    private void performHandleNBMessage(String actionType, JSONObject nbObj, BridgeCallback bridgeCallback) {
        try {
            canvasWidget.tryBindViewEventIfNeed();
            if (TextUtils.equals("draw", actionType)) {
                Object drawAction = nbObj.get("actions");
                if (drawAction == null) {
                    drawAction = nbObj.get("args");
                }
                canvasWidget.draw(drawAction, nbObj, bridgeCallback);
            } else if (TextUtils.equals("getImageData", actionType)) {
                canvasWidget.getImageData(nbObj, bridgeCallback);
            } else if (TextUtils.equals("putImageData", actionType)) {
                canvasWidget.putImageData(nbObj, bridgeCallback);
            } else if (TextUtils.equals("measureText", actionType)) {
                canvasWidget.measureTextAsync(nbObj, bridgeCallback);
            } else if (TextUtils.equals("loadImage", actionType)) {
                canvasWidget.loadImage(nbObj, bridgeCallback);
            } else if (TextUtils.equals("toTempFilePath", actionType)) {
                canvasWidget.toTempFilePath(nbObj, bridgeCallback);
            } else if (TextUtils.equals("toDataURL", actionType)) {
                canvasWidget.toDataURL(nbObj, bridgeCallback);
            } else {
                LogUtils.i("NCanvas", "invalid canvas message");
            }
        } catch (Exception e) {
            LogUtils.e("NCanvas", e);
        }
    }

    @Override
    public void triggerPreSnapshot() {
        LogUtils.i("NCanvas", "triggerPreSnapshot");
    }

    /**
     * A null widget counts as inactive.
     */
    private boolean isActive(){
        return canvasWidget != null && canvasWidget.isActive();
    }

    /**
     * 重置状态信息
     */
    private void resetState() {
        viewMap.clear();
        if(drawCmdBuffer!=null){
            drawCmdBuffer.clear();
        }
    }

    /**
     * 释放资源
     */
    private void dispose() {
        // The widget is disposed after local state is cleared. onReceivedMessage checks isDisposed
        // and then drops any later messages.
        resetState();
        if (canvasWidget != null) {
            canvasWidget.dispose();
        }
    }
}
