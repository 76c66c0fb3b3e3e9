/*
 * Hosts a Weex page inside a layout node's FrameLayout. The view is filled either with a Weex
 * RenderContainer driven by a WXSDKInstance or, on x86 devices or after a Weex render exception,
 * with a WVUCWebView that loads the same bundle URL. Parsed params supply the bundle source and a
 * JSON copy of every attribute, which becomes the render data. applyAttrForView lazily creates one
 * bind-logic object that owns the instance and records the size Weex reports, and measure hands
 * that size to Yoga wherever no explicit width or height is set. Host page messages become Weex
 * events and activity lifecycle calls on that same instance.
 */
package com.taobao.tao.flexbox.layoutmanager.component;

import android.app.Activity;
import android.content.Context;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.facebook.yoga.YogaMeasureFunction;
import com.facebook.yoga.YogaMeasureMode;
import com.facebook.yoga.YogaMeasureOutput;
import com.facebook.yoga.YogaNode;
import com.taobao.phenix.request.SchemeInfo;
import com.taobao.tao.flexbox.layoutmanager.Util;
import com.taobao.tao.flexbox.layoutmanager.core.Component;
import com.taobao.tao.flexbox.layoutmanager.core.MessageHandler;
import com.taobao.tao.flexbox.layoutmanager.core.TNode;
import com.taobao.tao.flexbox.layoutmanager.event.EventHandlerCallback;
import com.taobao.tao.flexbox.layoutmanager.log.TNodeLog;
import com.taobao.tao.flexbox.layoutmanager.resolver.viewparam.ViewParams;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.RenderContainer;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class WeexComponent extends Component<FrameLayout, WeexComponent.WeexParams> implements
        YogaMeasureFunction, MessageHandler {

    /**
     * Separates view binding from the component: measure reads the size through this interface,
     * while message handling casts it to WeexVariableDataBindLogic.
     */
    interface WeexDataBindLogic {
        void applyAttrForWeexView(WeexParams params);

        int getWeexWidth();

        int getWeexHeight();
    }

    /**
     * Owns at most one WXSDKInstance per component, plus the last data and options JSON strings,
     * which the web view fallback also reads through JavaScript interfaces.
     */
    class WeexVariableDataBindLogic implements WeexDataBindLogic {

        WXSDKInstance wxsdkInstance;
        String weexData;
        String weexOptions;
        /**
         * Written only by the render and refresh callbacks, so both sizes stay 0 until Weex first
         * reports success, and measure yields 0 for any unset dimension before then.
         */
        int weexWidth;
        int weexHeight;

        @Override
        public void applyAttrForWeexView(final WeexParams params) {

            // Without a src nothing is rendered, and any previous instance and child view are left
            // untouched.
            if (params.src == null) {
                return;
            }
            String weexfile = params.src;
            // Any source beginning with "http", including "https", is used as is; anything else is
            // wrapped by SchemeInfo.wrapFile.
            if (!weexfile.startsWith("http")) {
                weexfile = SchemeInfo.wrapFile(weexfile);
            }

            int currentEnvIndex = Util.getCurrentEnvIndex();
            // When the environment index is 1, every "h5" substring in the URL is replaced with
            // "wapa".
            if (currentEnvIndex == 1) {
                weexfile = weexfile.replace("h5", "wapa");
            }
            // attrs holds every parsed param, so src itself is also part of this data string.
            if (params.attrs == null) {
                weexData = null;
            } else {
                weexData = params.attrs.toJSONString();
            }
            // A final copy lets the render listener below load the same URL in its fallback.
            final String finalWefile = weexfile;
            JSONObject weexOptionsJsonObject = new JSONObject();
            weexOptionsJsonObject.put("bundleUrl", finalWefile);
            weexOptions = weexOptionsJsonObject.toJSONString();
            if (Util.isX86()) {
                // x86下使用h5作为fallback
                WVUCWebView webView;
                // Reuses the existing first child as the web view; the two JavaScript interfaces
                // are registered only when the web view is first created.
                if (view.getChildCount() > 0) {
                    webView = (WVUCWebView) view.getChildAt(0);
                } else {
                    webView = getWVWebView(node.getContext());
                    // The page reads these through get(), which returns the current fields, so a
                    // reused web view sees the data and options of the latest bind.
                    webView.addJavascriptInterface(new WeexDataJSInterface(), "__weex_data__");
                    webView.addJavascriptInterface(new WeexOptionsJSInterface(), "__weex_options__");
                    view.addView(webView);
                }
                // The bundle URL is loaded bare; the page takes its data and options from the
                // interfaces instead.
                webView.loadUrl(finalWefile); // 不用传递参数
            } else {
                // weex渲染
                RenderContainer renderContainer;
                if (view.getChildCount() > 0) {
                    View child = view.getChildAt(0);
                    // A child of another type, such as a web view left by an earlier fallback, is
                    // removed so the container ends up as the only child.
                    if (child instanceof RenderContainer) {
                        renderContainer = (RenderContainer) child;
                    } else {
                        view.removeAllViews();
                        renderContainer = new RenderContainer(node.getContext());
                        view.addView(renderContainer);
                    }
                } else {
                    renderContainer = new RenderContainer(node.getContext());
                    view.addView(renderContainer);
                }
                // With the same bundle URL, the instance is kept and only the new data is pushed
                // through refreshInstance. A different URL destroys the old instance before a new
                // one renders, so no more than one instance is live per component.
                if ((wxsdkInstance != null) && (wxsdkInstance.getBundleUrl().equals(finalWefile))) {
                /*
                 * 如果url 值没变，则用 refreshInstance
                 */
                    wxsdkInstance.setRenderContainer(renderContainer);
                    wxsdkInstance.refreshInstance(weexData);

                } else {
                    if (wxsdkInstance != null) {
                        wxsdkInstance.destroy();
                    }
                    wxsdkInstance = new WXSDKInstance(node.getContext());
                    wxsdkInstance.setRenderContainer(renderContainer);
                    wxsdkInstance.registerRenderListener(new IWXRenderListener() {
                        @Override
                        public void onViewCreated(WXSDKInstance wxsdkInstance, View
                                view) {
                        }

                        @Override
                        public void onRenderSuccess(WXSDKInstance wxsdkInstance, int width, int height) {
                            // This size is what measure returns for each dimension not fixed in
                            // viewParams.
                            WeexVariableDataBindLogic.this.weexWidth = width;
                            WeexVariableDataBindLogic.this.weexHeight = height;
                            // Appear events are sent to the root component as soon as the first
                            // render succeeds.
                            fireWxEvent("wttabcontainerappear");
                            fireWxEvent("tnodecontainerappear");
                            // A negative width or height means the layout depends on the
                            // Weex-reported size, and that case is logged as an error.
                            if (viewParams.width < 0 || viewParams.height < 0) {
                                // 告警
                                TNodeLog.e("WeexComponent", " width height is not fixed");
                            }
                        }

                        @Override
                        public void onRefreshSuccess(WXSDKInstance wxsdkInstance, int width, int height) {
                            WeexVariableDataBindLogic.this.weexWidth = width;
                            WeexVariableDataBindLogic.this.weexHeight = height;
                            if (viewParams.width < 0 || viewParams.height < 0) {
                                // 告警
                                TNodeLog.e("WeexComponent", " width height is not fixed");
                            }
                        }

                        @Override
                        public void onException(WXSDKInstance wxsdkInstance, String msg, String extMsg) {
                            // 渲染失败时降级为h5
                            WVUCWebView webView;
                            // Unlike the x86 path, the child's type is checked here; a
                            // RenderContainer is dropped and replaced by a new web view that has
                            // both interfaces.
                            if (view.getChildCount() > 0 && view.getChildAt(0) instanceof WVUCWebView) {
                                webView = (WVUCWebView) view.getChildAt(0);
                            } else {
                                webView = getWVWebView(node.getContext());
                                webView.addJavascriptInterface(new WeexDataJSInterface(), "__weex_data__");
                                webView.addJavascriptInterface(new WeexOptionsJSInterface(), "__weex_options__");
                                view.removeAllViews();
                                view.addView(webView);
                            }
                            webView.loadUrl(finalWefile); // 不用传递参数

                        }
                    });
                    // The render runs asynchronously with the options object and attribute JSON,
                    // and its outcome arrives through the listener above.
                    wxsdkInstance.renderByUrl("LayoutManager", finalWefile, weexOptionsJsonObject, weexData,
                            WXRenderStrategy.APPEND_ASYNC);
                }
            }
        }

        @Override
        public int getWeexWidth() {
            return weexWidth;
        }

        @Override
        public int getWeexHeight() {
            return weexHeight;
        }

        class WeexDataJSInterface {
            @JavascriptInterface
            @com.uc.webview.export.JavascriptInterface
            public String get() {
                return weexData;
            }
        }

        class WeexOptionsJSInterface {
            @JavascriptInterface
            @com.uc.webview.export.JavascriptInterface
            public String get() {
                return weexOptions;
            }
        }
    }

    static class WeexParams extends ViewParams {
        public String src;
        public JSONObject attrs;

        @Override
        public void parseViewParams(Context context, HashMap params) {
            super.parseViewParams(context, params);
            src = Util.valueOf(params.get("src"));
            attrs = getWeexData(params);
        }

        /**
         * Copies each raw param entry into a new JSONObject with keys cast to String; null params
         * give an empty object, never null.
         */
        private JSONObject getWeexData(HashMap params) {
            JSONObject jsonObject = new JSONObject();
            if (params != null) {
                for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
                    jsonObject.put((String) entry.getKey(), entry.getValue());
                }
            }
            return jsonObject;
        }
    }

    private WeexDataBindLogic weexDataBindLogic;


    /**
     * Codes passed to fireLifeCycleEvent and dispatched to the matching WXSDKInstance activity
     * callback.
     */
    private static final int ACTIVITY_RESUME = 0;
    private static final int ACTIVITY_PAUSE = 1;
    private static final int ACTIVITY_DESTROY = 2;


    /**
     * Translates host page messages into Weex events and lifecycle calls; other message types are
     * ignored.
     */
    @Override
    public boolean onHandleTNodeMessage(TNode tNode, TNode requestTNode, String messageType, String requestMessageType, Map params, EventHandlerCallback callback) {


        if (messageType.equals("onpagedisappear")) {  // container页面关闭，触发weex的disappear
            fireWxEvent("wttabcontainerdisappear");
            fireWxEvent("tnodecontainerdisappear");

            fireLifeCycleEvent(ACTIVITY_PAUSE);
            // Destroys the instance only when the requesting node's context, cast to Activity, is
            // finishing. The destroyed instance stays in the field, and fireLifeCycleEvent checks
            // isDestroy before touching it again.
            if (((Activity) requestTNode.getContext()).isFinishing()
                    && weexDataBindLogic != null
                    && (((WeexVariableDataBindLogic) weexDataBindLogic).wxsdkInstance != null)

            ) {
                fireLifeCycleEvent(ACTIVITY_DESTROY);
                // 手动销毁
                ((WeexVariableDataBindLogic) weexDataBindLogic).wxsdkInstance.destroy();
            }


        } else if (messageType.equals("onpageappear")) { // container页面展现，触发weex的appear
            fireWxEvent("wttabcontainerappear");
            fireWxEvent("tnodecontainerappear");

            fireLifeCycleEvent(ACTIVITY_RESUME);
        } else if (messageType.equals("onforcerefresh")) {
            fireWxEvent("wtforcerefresh");
            fireWxEvent("tnodeforcerefresh");
        }
        // Returns false for every message type.
        return false;
    }

    /**
     * Sends the event with empty params to the Weex root component, returning false when there is
     * no bind logic or instance yet, or no root component has been rendered.
     */
    private boolean fireWxEvent(String weexEvent) {
        if (null == weexDataBindLogic) {
            return false;
        }
        WXSDKInstance wxsdkInstance = ((WeexVariableDataBindLogic) weexDataBindLogic).wxsdkInstance;
        if (null != wxsdkInstance && null != wxsdkInstance.getRootComponent()) {
            wxsdkInstance.getRootComponent().fireEvent(weexEvent, new HashMap());
            return true;
        } else {
            return false;
        }
    }

    private void fireLifeCycleEvent(int type) {
        if (null == weexDataBindLogic) {
            return;
        }

        WXSDKInstance wxsdkInstance = ((WeexVariableDataBindLogic) weexDataBindLogic).wxsdkInstance;
        // A destroyed instance is skipped, so a later page-disappear message makes no lifecycle
        // call on it.
        if (null == wxsdkInstance || wxsdkInstance.isDestroy()) {
            return;
        }

        switch (type) {
            case ACTIVITY_RESUME:
                wxsdkInstance.onActivityResume();
                break;
            case ACTIVITY_PAUSE:
                wxsdkInstance.onActivityPause();
                break;
            case ACTIVITY_DESTROY:
                wxsdkInstance.onActivityDestroy();
                break;
            default:
                break;
        }
    }

    @Override
    public FrameLayout onCreateView(Context context) {
        return new FrameLayout(context);
    }

    @Override
    protected void initYogaNode() {
        // Registering the measure function makes Yoga ask this component for its size on each
        // layout pass.
        yogaNode.setMeasureFunction(this);
    }

    /**
     * Yoga's offered sizes and modes are ignored. For example, viewParams width 300 and height -1
     * with a Weex-reported height of 480 measure as 300 by 480.
     */
    @Override
    public long measure(YogaNode yogaNode, float width, YogaMeasureMode widthMode, float height, YogaMeasureMode heightMode) {
        int weexWidth = weexDataBindLogic==null ? 0 : weexDataBindLogic.getWeexWidth();
        int weexHeight = weexDataBindLogic==null ? 0 : weexDataBindLogic.getWeexHeight();

        //显式设置的宽高优先，否则使用weex渲染出的尺寸
        return YogaMeasureOutput.make(viewParams.width >= 0 ? viewParams.width : weexWidth, viewParams.height >= 0
                ? viewParams.height : weexHeight);
    }

    @Override
    public void applyAttrForView(FrameLayout view, WeexParams viewParams) {
        super.applyAttrForView(view, viewParams);

        // 初始化视图
        if (this.weexDataBindLogic == null) {
            this.weexDataBindLogic = new WeexVariableDataBindLogic();
        }
        this.weexDataBindLogic.applyAttrForWeexView(viewParams);
    }

    @Override
    protected WeexParams generateViewParams() {
        return new WeexParams();
    }

    @Override
    protected void detach() {
        // Only the attached flag is cleared; the Weex instance stays alive until page-disappear
        // handling destroys it.
        attached = false;
    }

    /**
     * Returns a new web view on every call; callers add it to the FrameLayout themselves.
     */
    public static WVUCWebView getWVWebView(Context context) {
        return new WVUCWebView(context);
    }
}
