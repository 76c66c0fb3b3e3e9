/*
 * Hosts a full page as an embedded "web-view" component inside an outer mini-program page, passing
 * messages and render requests between the two. onCreate builds a child PageNode under the outer
 * app from the outer app's start and scene params, and links exits so that leaving the inner page
 * also exits the outer one. getView hands out the inner render's view, onReceivedRender loads the
 * requested src into it, and onReceivedMessage forwards postMessage payloads to that inner render,
 * while sendEvent goes the other way to the outer render's worker. onParamChanged parses the style
 * attribute to decide whether a layout listener should keep the inner view sized to the outer
 * view, and onDestroy exits the inner page and destroys its render.
 */
package com.alibaba.triver.embed.webview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.taobao.windvane.config.WVServerConfig;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.ariver.app.PageNode;
import com.alibaba.ariver.app.api.EmbedType;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.model.CreateParams;
import com.alibaba.ariver.engine.api.bridge.model.LoadParams;
import com.alibaba.ariver.engine.api.bridge.model.SendToRenderCallback;
import com.alibaba.ariver.engine.api.embedview.IEmbedCallback;
import com.alibaba.ariver.integration.embedview.BaseEmbedView;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.appmonitor.TriverLaunchPointer;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.wireless.belrevia.Dog;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTPageStatus;

import java.util.HashMap;
import java.util.Map;

public class EmbedWVWebView extends BaseEmbedView {

    private static final String TAG = "EmbedWVWebView";
    public static final String TYPE = "web-view";
    /**
     * Render of the inner page, set in onCreate; getView, onReceivedRender, onDestroy and
     * getSnapshot use it without a null check, so onCreate must run before them.
     */
    Render mInsideRender;
    public static final String ON_TO_WEBVIEW_MESSAGE = "onToWebViewMessage";
    public static final String ACTION_TYPE = "postMessage";
    private Page mPage;
    /**
     * True only when the last non-empty style parsed sets both width and height to exactly 100%;
     * webViewLayoutFillChecker does nothing while it is false.
     */
    private boolean mIsEmbedWebViewFill;
    /**
     * Taken from the "appId" param in getView; onReceivedRender loads a URL only while this is
     * still empty.
     */
    private String mEmbedAppId;
    // keeps the embedded view sized to the outer page when its style asks for 100% width and height
    private View.OnLayoutChangeListener webViewLayoutFillChecker = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // The check is posted to the main thread with a 16 ms delay instead of running inside
            // the layout callback, so any resize is requested outside the current layout pass.
            ExecutorUtils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (mIsEmbedWebViewFill) {
                        try {
                            // The delayed run can land after state has changed, so both references
                            // are checked again here.
                            if (mInsideRender == null || mOuterPage == null) {
                                return;
                            }
                            View embedOuterView = mOuterPage.getRender().getView();
                            View embedInnerView = mInsideRender.getView();
                            int outerWidth = embedOuterView.getWidth();
                            int outerHeight = embedOuterView.getHeight();
                            // Example: outer view 1080x1920 and inner 1080x1700 sets the inner
                            // params to 1080x1920 and requests a relayout; once the sizes match,
                            // later callbacks change nothing, so the listener settles.
                            if (embedInnerView.getWidth() != outerWidth || embedInnerView.getHeight() != outerHeight) {
                                ViewGroup.LayoutParams embedInnerLayoutParams = embedInnerView.getLayoutParams();
                                if (embedInnerLayoutParams == null) {
                                    return;
                                }
                                // Skips setLayoutParams when the params already hold the outer
                                // size, so no further layout is requested while the view is still
                                // catching up to them.
                                if (embedInnerLayoutParams.width != outerWidth || embedInnerLayoutParams.height != outerHeight) {
                                    embedInnerLayoutParams.width = outerWidth;
                                    embedInnerLayoutParams.height = outerHeight;
                                    embedInnerView.setLayoutParams(embedInnerLayoutParams);
                                }
                            }
                        } catch (Exception e) {
                            RVLogger.e(TAG, "onLayoutChange exception:", e);
                        }
                    }

                }
            }, 16);
        }
    };

    static {
        Dog.watch(362, "com.taobao.android:triver_webview");
    }

    @Override
    public void onCreate(Map<String, String> parameters) {
        // The lines below read mOuterPage, mOuterApp and mViewId, which super.onCreate is expected
        // to have set; sendEvent treats a null mOuterPage as super.onCreate not having run.
        super.onCreate(parameters);
        RVLogger.e(TAG, "onCreate in");
        CreateParams createParams = new CreateParams();
        createParams.startParams = mOuterPage.getRender().getStartParams();
        createParams.useForEmbed = true;
        Bundle startParams = BundleUtils.clone(mOuterApp.getStartParams());
        startParams.putString("MINI-PROGRAM-WEB-VIEW-TAG", mOuterApp.getAppId());
        mPage = new PageNode(mOuterApp, mOuterPage.getPageURI(), startParams, BundleUtils.clone(mOuterApp.getSceneParams()), EmbedType.FULL);
        // The inner page is registered as a child of the outer app and bound to the outer page's
        // context, and its scene params carry mViewId under ariverEmbedViewId.
        mOuterApp.pushChild(mPage);
        mPage.bindContext(mOuterPage.getPageContext());
        mPage.getSceneParams().putString("ariverEmbedViewId", mViewId);
        mInsideRender = mPage.getRender();

        // set outerPage and embedPage exit listener
        Page.ExitListener outerPageExitListener = new Page.ExitListener() {
            @Override
            public void onExit() {
                RVLogger.e(TAG, "OUTER EXIT");
            }
        };
        mOuterPage.setExitListener(outerPageExitListener);
        // Exiting the inner page also exits the outer page, while the outer listener above only
        // logs.
        Page.ExitListener embedPageExitListener = new Page.ExitListener() {
            @Override
            public void onExit() {
                RVLogger.e(TAG, "IN EXIT");
                if (mOuterPage != null) {
                    mOuterPage.exit(true);
                }
            }
        };
        mPage.setExitListener(embedPageExitListener);
    }

    @Override
    public void onEmbedViewVisibilityChanged(int visibility) {

    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onAttachedToWebView() {

    }

    @Override
    public void onDetachedToWebView() {

    }

    @Override
    public View getView(int width, int height, String viewId, String type, Map<String, String> params) {
        RVLogger.d(TAG, "getView, width:" + width + ", height:" + height);
        // A non-empty appId stored here makes every later onReceivedRender call answer with an
        // error instead of loading.
        if (params != null && params.containsKey("appId")) {
            mEmbedAppId = params.get("appId");
        }
        View embedView = mInsideRender.getView();
        // A zero width or height keeps the view's current layout params; for example getView(0,
        // 600, ...) leaves the size untouched.
        if (width != 0 && height != 0) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
            embedView.setLayoutParams(layoutParams);
        }
        return embedView;
    }

    @Override
    public void onReceivedMessage(String actionType, JSONObject data, BridgeCallback callback) {
        RVLogger.e(TAG, "onReceivedMessage:" + (data != null ? data.toJSONString() : null));
        // Only "postMessage" actions are forwarded; any other type returns without answering the
        // callback.
        if (!ACTION_TYPE.equals(actionType)) {
            RVLogger.d(TAG, "onReceivedMessage...need not process actionType=" + actionType);
            return;
        }
        if (mPage == null || mInsideRender == null) {
            RVLogger.d(TAG, "onReceivedMessage...mEmbedPage is null");
            return;
        }
        // A null payload is still reported to the inner render as onToWebViewMessage with error 2
        // and "data is null".
        if (data == null) {
            RVLogger.d(TAG, "onReceivedMessage...actionType=" + actionType);
            JSONObject errorData = new JSONObject();
            errorData.put("error", 2);
            errorData.put("errorMessage", "data is null");
            EngineUtils.sendToRender(mInsideRender, ON_TO_WEBVIEW_MESSAGE, errorData, null);
            return;
        }
        // Keeps only callback and res and wraps them, so {"callback":3,"res":{"a":1},"x":9}
        // reaches the inner render as {"data":{"callback":3,"res":{"a":1}}}.
        int callback2 = JSONUtils.getInt(data, "callback");
        JSONObject res = JSONUtils.getJSONObject(data, "res", null);
        JSONObject wrapData = new JSONObject();
        wrapData.put("callback", callback2);
        wrapData.put("res", res);
        JSONObject wrapDataSource = new JSONObject();
        wrapDataSource.put("data", wrapData);
        EngineUtils.sendToRender(mInsideRender, ON_TO_WEBVIEW_MESSAGE, wrapDataSource, null);
    }


    @Override
    public void sendEvent(String event, JSONObject param, IEmbedCallback callback) {
        if (mOuterPage == null) {
            throw new IllegalStateException("You should call super.onCreate first!!!");
        }

        JSONObject dataObject = new JSONObject();
        // Events other than onToWebViewMessage are namespaced with getType(), so "load" becomes
        // "nbcomponent.webview.load".
        event = event.equals(ON_TO_WEBVIEW_MESSAGE) ? event : "nbcomponent." + getType() + "." + event;
        // With a null param the event carries an empty object; otherwise param is tagged with this
        // view's id under "element" and wrapped under "data".
        if (param != null) {
            param.put("element", mViewId);
            dataObject.put("data", param);
        }
        Render render = mOuterPage.getRender();

        // Goes to the outer page's render through the worker looked up by that render's worker id;
        // the reply reaches callback only when one was given.
        EngineUtils.sendToRender(render,
                render.getEngine().getEngineRouter().getWorkerById(EngineUtils.getWorkerId(render)),
                event, dataObject, new SendToRenderCallback() {
            @Override
            public void onCallBack(JSONObject data) {
                if (callback != null) {
                    callback.onResponse(data);
                }
            }
        });
    }

    @Override
    public void onReceivedRender(JSONObject data, BridgeCallback callback) {
        RVLogger.e(TAG, "onReceivedRender:"+data.toJSONString());
        String url = data.getString("src");
        RVLogger.d(TAG, "onReceivedRender...url=" + url);
        // A src containing "ignore2006=1" sets the hosting Activity's page status to
        // UT_H5_IN_WebView before loading.
        if (!TextUtils.isEmpty(url) && url.indexOf("ignore2006=1") >= 0) {
            if (mOuterApp != null && (mOuterApp.getAppContext()
                    .getContext() instanceof Activity)) {
                UTAnalytics.getInstance().getDefaultTracker().updatePageStatus(
                        mOuterApp.getAppContext().getContext(), UTPageStatus.UT_H5_IN_WebView);
            }
        }
        // Loading happens only when getView received no appId; otherwise the caller gets error 2
        // and nothing is loaded.
        if (TextUtils.isEmpty(mEmbedAppId)) {
            LoadParams loadParams = new LoadParams();
            loadParams.url = url;
            mInsideRender.load(loadParams);
            // A failure while reporting the launch is logged as a warning and does not stop the
            // bridge setting or the success response.
            try {
                TriverLaunchPointer triverLaunchPointer = TriverLaunchPointer.build().setApp(mOuterApp).setStartParams(mOuterApp.getStartParams()).setStatus(1.0).create();
                RVProxy.get(ITriverAppMonitorProxy.class).commitTriverComponent(triverLaunchPointer, TYPE, url);
            } catch (Throwable throwable) {
                RVLogger.w(TAG, throwable.getMessage());
            }
            // WVJsBridge is a shared instance, so this switch affects every ZenlaRex view, not
            // just this one. While the flag is on, the bridge follows whether this URL is trusted,
            // and onDestroy turns it back on.
            if(TROrangeController.enableWVJSBridgeEnable()) {
                if (!WVServerConfig.isTrustedUrl(url)) {
                    WVJsBridge.getInstance().setEnabled(false);
                } else {
                    WVJsBridge.getInstance().setEnabled(true);
                }
            }
            callback.sendBridgeResponse(BridgeResponse.SUCCESS);
        } else {
            callback.sendBridgeResponse(new BridgeResponse.Error(2, "EmbedID is null"));
        }
    }

    @Override
    public void onWebViewPause() {

    }

    @Override
    public void onWebViewResume() {

    }

    @Override
    public void onDestroy() {
        if (mPage != null) {
            mPage.exit(true);
        }
        super.onDestroy();

        mInsideRender.destroy();
        if(TROrangeController.enableWVJSBridgeEnable()){
            WVJsBridge.getInstance().setEnabled(true);
        }
    }

    /**
     * Always true, so prepareCheckWebViewFill is gated only by a non-null attribute map.
     */
    private boolean enableCheckWebViewFill() {
        return true;
    }

    @Override
    public void onParamChanged(final String[] attributes, String[] values) {
        try {
            super.onParamChanged(attributes, values);
            Map<String, String> attrMap = new HashMap<>();
            // Attributes and values pair by index, and a repeated attribute keeps its last value;
            // a values array shorter than attributes throws, which the catch below logs, skipping
            // the fill check.
            for (int i = 0; i < attributes.length; i++) {
                attrMap.put(attributes[i], values[i]);
            }
            prepareCheckWebViewFill(attrMap);
        } catch (Exception e) {
            RVLogger.e(TAG, "onParamChanged exception:", e);
        }
    }

    @Override
    public String getType() {
        // sendEvent builds its event names from this value, not from TYPE.
        return "webview";
    }

    @Override
    public Bitmap getSnapshot() {
        // Captures the inner page's view, not the outer page.
        return getBitmapFromView(mInsideRender.getView());
    }

    private Bitmap getBitmapFromView(View view) {
        if (view == null) {
            return null;
        }
        // Bitmap.createBitmap throws for a zero width or height, as with a view that has not been
        // laid out yet.
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        int left = view.getLeft();
        int top = view.getTop();
        int right = view.getRight();
        int bottom = view.getBottom();
        // The view is laid out again at its current bounds, then the background, or plain white
        // when it has none, is painted first so transparent areas come out opaque.
        view.layout(left, top, right, bottom);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return returnedBitmap;
    }

    private JSONObject wrapData(JSONObject input) {
        if (input == null || input.isEmpty()) {
            return null;
        }
        JSONObject res = new JSONObject();
        input.put("data",input);
        return res;
    }

    private void prepareCheckWebViewFill(Map<String, String> attrMap) {
        if (attrMap != null && enableCheckWebViewFill()) {
            String style = attrMap.get("style");
            if (!TextUtils.isEmpty(style)) {
                // Example: "width: 100%; height:100%" splits into "width: 100%" and "
                // height:100%", each trimmed and split on ":" to give a trimmed value of "100%",
                // so both flags turn true; "width:100vw" or "width : 100%" leaves width false.
                String[] styles = style.split(";");
                boolean outerWidthFull = false;
                boolean outerHeightFull = false;
                if (styles != null && styles.length > 0) {
                    for (String styleItem : styles) {
                        // Stops once both are true; before that, a later width or height entry
                        // overwrites an earlier one, so "width:100%;width:50%;height:100%" ends
                        // with fill false.
                        if (outerWidthFull && outerHeightFull) {
                            break;
                        }
                        styleItem = styleItem.trim();
                        if (styleItem.startsWith("width:")) {
                            String[] widthItems = styleItem.split(":");
                            if (widthItems != null && widthItems.length == 2) {
                                outerWidthFull = TextUtils.equals(widthItems[1].trim(), "100%");
                            }
                        } else if (styleItem.startsWith("height:")) {
                            String[] heightItems = styleItem.split(":");
                            if (heightItems != null && heightItems.length == 2) {
                                outerHeightFull = TextUtils.equals(heightItems[1].trim(), "100%");
                            }
                        }
                    }
                }
                // Updated only when style is non-empty; a missing or empty style keeps the
                // previous value.
                mIsEmbedWebViewFill = outerWidthFull && outerHeightFull;
            }
            // Removing before adding keeps a single registration across repeated onParamChanged
            // calls; if fill later turns false, the listener stays attached but its run body does
            // nothing.
            if (mIsEmbedWebViewFill && mInsideRender.getView() != null) {
                mInsideRender.getView().removeOnLayoutChangeListener(webViewLayoutFillChecker);
                mInsideRender.getView().addOnLayoutChangeListener(webViewLayoutFillChecker);
            }

        }
    }
}
