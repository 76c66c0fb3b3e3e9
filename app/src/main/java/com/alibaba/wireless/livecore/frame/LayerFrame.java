/*
 * Hosts one floating live-room layer: it builds a Weex or H5 container from a StyleData, places it
 * inside a PenetrateFrame and attaches that frame to the CanvasLayout only once rendering
 * succeeds. Callers set the style data and optional web listener first; onCreateView then builds
 * the container and calls refreshLayout(true), which sizes the frame from a 750-wide design grid
 * and starts rendering. The frame listens to WindVane event 3005, where page content sends JSON
 * commands that become LiveEventCenter posts, navigation, tracking, clipboard writes, SKU panels
 * or extra web views. When the layer is placed next to another registered view, that view's layout
 * changes reposition it after a delay, and onDestroy undoes every registration made here.
 */
package com.alibaba.wireless.livecore.frame;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventResult;
import android.taobao.windvane.service.WVEventService;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.bobo.monitor.BoBoTrace;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.event.callback.EventResult;
import com.alibaba.wireless.event.callback.IEventCallback;
import com.alibaba.wireless.livecore.RegistryManager;
import com.alibaba.wireless.livecore.bean.StyleData;
import com.alibaba.wireless.livecore.common.UTCoreTypes;
import com.alibaba.wireless.livecore.core.LiveCoreBusiness;
import com.alibaba.wireless.livecore.core.LiveDataManager;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.alibaba.wireless.livecore.mtop.realtimereport.RealTimeReportHelper;
import com.alibaba.wireless.livecore.util.AliFloatLayerUTLog;
import com.alibaba.wireless.livecore.util.TraceUserAction;
import com.alibaba.wireless.livecore.util.log.LiveAnchorLogManager;
import com.alibaba.wireless.livecore.view.CanvasLayout;
import com.alibaba.wireless.livecore.view.PenetrateFrame;
import com.alibaba.wireless.livecore.view.popwindow.WebViewPopWindow;
import com.alibaba.wireless.livecore.view.weex.AbsContainer;
import com.alibaba.wireless.livecore.view.weex.H5Container;
import com.alibaba.wireless.livecore.view.weex.IH5EventListener;
import com.alibaba.wireless.livecore.view.weex.WeexContainer;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.sku.SkuAddCartListener;
import com.alibaba.wireless.sku.SkuService;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.ut.spm.SpmDataCenter;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.alibaba.wireless.weex.data.utils.RocUtils;
import com.alibaba.wireless.zenlarex.web.AliWebView;
import com.uc.webview.export.WebView;

import java.util.HashMap;
import java.util.Map;

public class LayerFrame extends IFrame implements WVEventListener, View.OnLayoutChangeListener {
    /**
     * Transparent web view for the "live_dynamic_event_pop_h5" command. It is created on first use
     * and reused by later commands, each of which detaches it from its old parent before adding it
     * again.
     */
    private AliWebView lottieWebView;

    /**
     * Bound to the main looper, so the delayed repositioning posted from onLayoutChange runs on
     * the UI thread.
     */
    private Handler mUIHandler = new Handler(Looper.getMainLooper());

    /**
     * Root view of this layer. It holds the container content and is the view placed into
     * mPopCanvas and positioned by refreshLayout.
     */
    private PenetrateFrame layout;
    /**
     * Set only when onCreateView receives a CanvasLayout. renderSuccess adds the frame through it
     * and onDestroy removes the frame through it.
     */
    private CanvasLayout mPopCanvas;
    /**
     * Null until onCreateView picks a Weex or H5 implementation from mStyleData.renderType.
     * isContainerMatch and fireGlobalEventCallback depend on which one it is.
     */
    private AbsContainer container;
    private StyleData mStyleData;

    /**
     * 记录弹层业务
     */
    private int scene = 0;

    /**
     * 记录弹层业务容器名称
     */
    private String tagName = "";

    /**
     * 用于点击频率过滤
     */
    private long lastPopTime = 0;

    private IH5EventListener mH5EventListener;
    private View relatedView;

    /**
     * Registers with the process-wide WVEventService as soon as the frame is built, so onDestroy
     * must run to unregister it.
     */
    public LayerFrame(Context context, boolean isPort) {
        super(context, isPort);
        WVEventService.getInstance().addEventListener(this);
    }

    /**
     * scene decides whether render tracking adds live-room ids (only for 0 or 3). tagName is the
     * id that a "live_dynamic_event_close" command must match to close this layer.
     */
    public LayerFrame(Context context, boolean isPort, boolean isInner, int scene, String tagName) {
        super(context, isPort, isInner);
        this.scene = scene;
        this.tagName = tagName;
        WVEventService.getInstance().addEventListener(this);
    }

    /**
     * Must be called before onCreateView, which returns early and builds no container when this is
     * still null.
     */
    public void setmStyleData(StyleData styleData) {
        this.mStyleData = styleData;
    }

    /**
     * 根据样式配置刷新弹层的位置和大小，isAdd 为 true 时同时渲染内容
     */
    public void refreshLayout(boolean isAdd) {
        // refreshLayout is a no-op without style data. It also expects layout and container to
        // exist, which onCreateView sets up before it calls this method.
        if (mStyleData == null) {
            return;
        }

        // Any exception, such as a non-numeric entry in frame, ends the method quietly with
        // whatever layout params were already applied and no render started.
        try {
            // An empty frame or "fullScreen" fills the parent, and no showType check applies in
            // this branch.
            if (TextUtils.isEmpty(mStyleData.frame) || mStyleData.frame.equals("fullScreen")) {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layout.setLayoutParams(lp);
                if(isAdd) {
                    container.render(mStyleData.url);
                }

            } else {
                // frame is read as "left,top,width,height" in 750-wide design units. Any showType
                // other than ADD or RELATED sets nothing in the else branch.
                String[] params = mStyleData.frame.split(",");
                if (StyleData.SHOW_TYPE_ADD.equals(mStyleData.showType)) {
                    if (params != null && params.length == 4) {
                        // Example on a 1080px-wide screen: frame "20,100,300,200" becomes margins
                        // 28 and 144 and a size of 432 by 288 pixels.
                        int marginLeft = toX(Integer.parseInt(params[0]));
                        int marginTop = toY(Integer.parseInt(params[1]));
                        int width = toX(Integer.parseInt(params[2]));
                        int height = toY(Integer.parseInt(params[3]));
                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
                        lp.leftMargin = marginLeft;
                        lp.topMargin = marginTop;
                        layout.setLayoutParams(lp);
                        if(isAdd) {
                            container.render(mStyleData.url);
                        }
                    }else{
                        return;
                    }
                } else if (StyleData.SHOW_TYPE_RELATED.equals(mStyleData.showType)) {
                    // Only width and height are taken from frame here. The position comes from the
                    // related view, so params[0] and params[1] are ignored.
                    if (params == null || params.length != 4) {
                        return;
                    }
                    int width = toX(Integer.parseInt(params[2]));
                    int height = toY(Integer.parseInt(params[3]));
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
                    boolean show = false;
                    // The size is applied before the related view is looked up, so the layer keeps
                    // this size even when no anchor is found and nothing is rendered.
                    layout.setLayoutParams(lp);
                    if(mStyleData.data != null && mStyleData.data.showTypeData != null) {
                        StyleData.ShowTypeData showTypeData = mStyleData.data.showTypeData;
                        //查找关联的tagName
                        Object object = RegistryManager.getInstance().get(showTypeData.r_tagName);
                        // The anchor is whatever RegistryManager holds under r_tagName. Anything
                        // that is not a View leaves the layer unplaced and unrendered.
                        if (object instanceof View) {
                            View relatedView = (View) object;
                            if (StyleData.ShowTypeData.T.equals(showTypeData.direction)) {
                                Rect rect = new Rect();
                                relatedView.getGlobalVisibleRect(rect);
                                // T places the layer above the anchor, horizontally centred on it.
                                // Example: anchor rect left 100, right 300, top 800, with layer
                                // 432x288 and zero offsets, gives topMargin 800-288=512 and
                                // leftMargin 100+100-216=-16.
                                lp.topMargin = rect.top - height + toY(showTypeData.centerY);
                                lp.leftMargin = rect.left + (rect.right - rect.left) / 2 - (int) (0.5 * width) + toX(showTypeData.centerX);
                                layout.setLayoutParams(lp);
                                show = true;
                            } else if (StyleData.ShowTypeData.B.equals(showTypeData.direction)) {
                                Rect rect = new Rect();
                                relatedView.getGlobalVisibleRect(rect);
                                // B places the layer's top edge at the anchor's bottom, centred
                                // horizontally in the same way as T.
                                lp.topMargin = rect.bottom + toY(showTypeData.centerY);
                                lp.leftMargin = rect.left + (rect.right - rect.left) / 2 - (int) (0.5 * width) + toX(showTypeData.centerX);
                                layout.setLayoutParams(lp);
                                show = true;
                            } else if (StyleData.ShowTypeData.L.equals(showTypeData.direction)) {
                                Rect rect = new Rect();
                                relatedView.getGlobalVisibleRect(rect);
                                // L centres the layer vertically on the anchor and puts its right
                                // edge at the anchor's left edge, before the centerX/centerY
                                // offsets are added.
                                lp.topMargin = rect.top + (rect.bottom - rect.top) / 2 - (int) (0.5 * height) + toY(showTypeData.centerY);
                                lp.leftMargin = rect.left - width + toX(showTypeData.centerX);
                                layout.setLayoutParams(lp);
                                show = true;
                            } else if (StyleData.ShowTypeData.R.equals(showTypeData.direction)) {
                                Rect rect = new Rect();
                                relatedView.getGlobalVisibleRect(rect);
                                lp.topMargin = rect.top + (rect.bottom - rect.top) / 2 - (int) (0.5 * height) + toY(showTypeData.centerY);
                                // R uses the anchor's own width rather than the rect width, so a
                                // partly clipped anchor still puts the layer past its full right
                                // edge.
                                lp.leftMargin = rect.left + relatedView.getWidth()  + toX(showTypeData.centerX);
                                layout.setLayoutParams(lp);
                                show = true;
                            }
                            // Rendering and the layout listener only happen when isAdd is true.
                            // Repositioning calls from onLayoutChange pass false, so they never
                            // re-render or register the listener a second time.
                            if (show && isAdd) {
                                container.render(mStyleData.url);
                                // The anchor is kept so onDestroy can remove this listener from
                                // it.
                                this.relatedView = relatedView;
                                relatedView.addOnLayoutChangeListener(this);
                            }
                        }
                    }
                }
            }
        }catch(Exception e){

        }
    }

    /**
     * Applied only when onCreateView builds an H5Container, so it must be set before that call.
     */
    public void setWebViewListener(IH5EventListener mH5EventListener) {
        this.mH5EventListener = mH5EventListener;
    }

    @Override
    public void onCreateView(ViewGroup container) {
        super.onCreateView(container);

        // Any other parent type leaves mPopCanvas null, and renderSuccess would then have no
        // canvas to add the frame to.
        if(container instanceof CanvasLayout) {
            mPopCanvas = (CanvasLayout) container;
        }

        layout = new PenetrateFrame(mContext);

        if (mStyleData != null) {
            // A "tab2" layer uses penetrate alpha 253 with tap transmission on. Other tag names
            // use 255, and without style data no alpha is set.
            if ("tab2".equals(mStyleData.tagName)) {
                layout.setPenetrateAlpha(253);
                layout.setEnableTapTransmission(true);
            } else if ("12345".equals(mStyleData.tagName)) {
                if ("mro".equals(mStyleData.tagName)) {
                    layout.setPenetrateAlpha(253);
                    layout.setEnableTapTransmission(true);
                    layout.setTab2Event(false);
                }
            }else{
                layout.setPenetrateAlpha(255);
            }
        }


        if (mStyleData == null) {
            return;
        }
        // Render types other than "weex" or "h5" leave container null, and the method returns
        // before any rendering.
        if ("weex".equals(mStyleData.renderType)) {
            this.container = new WeexContainer(mContext, layout);
        } else if ("h5".equals(mStyleData.renderType)) {
            this.container = new H5Container(mContext, layout);
            if (mH5EventListener != null) {
                ((H5Container) this.container).setWebEventListener(mH5EventListener);
            }
        }
        if (this.container == null) {
            return;
        }
        // The listener is registered before refreshLayout(true) starts rendering, so the render
        // callbacks cannot be missed.
        this.container.registerListener(new AbsContainer.IRenderLisener() {
            @Override
            public void renderSuccess(View view) {
                Log.d("EVENT_LIVE_LIVE_H5:", "time cost:" + BoBoTrace.INSTANCE.endTrace("com.alibaba.wireless.live.LiveH5"));
                if (mStyleData != null) {
                    // The frame joins the canvas only after content renders, at the style's level,
                    // so a failed or timed-out render never shows an empty layer.
                    mPopCanvas.addViewByLevel(layout, mStyleData.level, false);
                }

                HashMap<String, String> args = new HashMap<>();
                // Live-room ids from LiveDataManager are added only for scenes 0 and 3. Every
                // other scene logs just the URL.
                if(scene == 0 || scene == 3) {
                    args.put("liveId", LiveDataManager.getInstance().get1688LiveId());
                    args.put("streamerUserId", LiveDataManager.getInstance().getStreamerUserId());
                    args.put("audienceUserId", LiveDataManager.getInstance().audienceUserId());
                }
                if(mStyleData != null) {
                    args.put("weex_url", mStyleData.url);
                }
                AliFloatLayerUTLog.customEvent("weex_render_success", args);

                LiveAnchorLogManager.getInstance().passiveTrackAction("20000", "h5RenderSuccess");
            }

            @Override
            public void renderError(String msg) {
                HashMap<String, String> args = new HashMap<>();
                args.put("error", msg);
                if(scene == 0 || scene == 3) {
                    args.put("liveId", LiveDataManager.getInstance().get1688LiveId());
                    args.put("streamerUserId", LiveDataManager.getInstance().getStreamerUserId());
                    args.put("audienceUserId", LiveDataManager.getInstance().audienceUserId());
                }
                AliFloatLayerUTLog.customEvent("weex_render_error", args);
                LiveAnchorLogManager.getInstance().passiveErrorTrackAction("20001", "h5RenderFailed");
            }

            @Override
            public void onRenderTimeOut() {
                HashMap<String, String> args = new HashMap<>();
                if(scene == 0 || scene == 3) {
                    args.put("liveId", LiveDataManager.getInstance().get1688LiveId());
                    args.put("streamerUserId", LiveDataManager.getInstance().getStreamerUserId());
                    args.put("audienceUserId", LiveDataManager.getInstance().audienceUserId());
                }
                AliFloatLayerUTLog.customEvent("weex_render_timeout", args);
                // A timeout posts event 5023 carrying this frame, the same event a matching
                // "live_dynamic_event_close" command posts.
                LiveEventCenter.getDefault().post(new InteractiveEvent(5023, LayerFrame.this));
                LiveAnchorLogManager.getInstance().passiveErrorTrackAction("20002", "h5RenderTimeout");
            }
        });

        refreshLayout(true);
    }

    @Override
    public void onDataArrive(int status) {

    }

    @Override
    public void handleMessage(int msgId, Object arg1) {

    }

    @Override
    public void reset() {

    }

    @Override
    public boolean acceptMessage(int msgId) {
        return false;
    }

    @Override
    public WVEventResult onEvent(int id, WVEventContext event, Object... params) {
        if (3005 == id) {
            //params[0]即浏览器发给端的参数消息体
            if (params != null && params.length != 0) {
                Object message = params[0];
                if (message instanceof String) {
                    String msg = (String) message;
                    if (TextUtils.isEmpty(msg)) {
                        return null;
                    }
                    JSONObject json = JSON.parseObject(msg);
                    // Two command families are handled, "__820aniversary_wap_action__" and
                    // "live_dynamic_event", and each acts only when a param object is present.
                    String event_name = json.getString("event");

                    if ("__820aniversary_wap_action__".equals(event_name) && json.containsKey("param")) {
                        JSONObject param = json.getJSONObject("param");
                        // The instanceId check stops a command from one layer's content from
                        // acting on behalf of another layer that is also listening.
                        if (isContainerMatch(param.getString("instanceId"))) {
                            String actionType = param.getString("type");
                            if ("_share_live_".equals(actionType)) {
                                //分享
                                LiveEventCenter.getDefault().post(new InteractiveEvent(5017, null));
                            } else if ("_close_pop_page_".equals(actionType)) {
                                //弹层关闭
                                LiveEventCenter.getDefault().post(new InteractiveEvent(5023, null));
                            } else if ("_show_offer_list_".equals(actionType)) {
                                //弹层关闭
                                LiveEventCenter.getDefault().post(new InteractiveEvent(5023, null));
                                LiveEventCenter.getDefault().post(new InteractiveEvent(5015, null));
                            }
                        }
                    } else if ("live_dynamic_event".equals(event_name)) {
                        // Without a container no dynamic command is handled, because
                        // isContainerMatch and the close check both relate to this layer's own
                        // content.
                        if (container != null && json.containsKey("param")) {
                            JSONObject param = json.getJSONObject("param");
                            String instanceId = param.getString("instanceId");
                            String type = param.getString("type");
                            if ("live_dynamic_event_pop".equals(type)) {
                                //打开网页
                                long currentTime = SystemClock.elapsedRealtime();
                                // Pop requests less than 300ms after the last accepted one are
                                // dropped without updating lastPopTime. With an accept at 1000ms,
                                // a request at 1200 is dropped and one at 1350 is accepted.
                                if (currentTime - lastPopTime < 300) {
                                    return null;
                                }
                                lastPopTime = currentTime;

                                // The frame does not open the new layer itself. It builds a
                                // StyleData and posts it as event 5022, and the new layer's
                                // tagName is the requesting instanceId.
                                StyleData styleData = new StyleData();
                                styleData.url = param.getString("url");
                                if(TextUtils.isEmpty(styleData.url)){
                                    return null;
                                }else{
                                    // RocUtils.isWeex on the URL decides the render type, and
                                    // anything it rejects is rendered as "h5".
                                    if(RocUtils.isWeex(styleData.url)){
                                        styleData.renderType = StyleData.RENDER_TYPE_WEEX;
                                    }else{
                                        styleData.renderType = "h5";
                                    }
                                }
                                String identity = param.getString("identity");
                                // The new layer gets the highest level and this frame's scene only
                                // when this frame has style data. Otherwise both keep their
                                // StyleData defaults.
                                if (mStyleData != null) {
                                    styleData.level = Integer.MAX_VALUE;
                                    styleData.setScene(mStyleData.getScene());
                                }
                                styleData.tagName = instanceId;
                                LiveEventCenter.getDefault().post(new InteractiveEvent(5022, styleData));

                            } else if ("live_dynamic_event_close".equals(type)) {
                                // Close is matched against this frame's tagName, not the container
                                // instance id. A null instanceId never closes the layer, and one
                                // built with the two-argument constructor matches only an empty
                                // instanceId.
                                if (tagName.equals(instanceId)) {
                                    LiveEventCenter.getDefault().post(new InteractiveEvent(5023, this));
                                }

                            } else if ("live_dynamic_event_goto".equals(type)) {
                                if (isContainerMatch(instanceId)) {
                                    String pageUrl = param.getString("url");
                                    if (!TextUtils.isEmpty(pageUrl)) {
                                        Navn.from().to(Uri.parse(pageUrl));
                                    }
                                }
                            } else if ("live_dynamic_event_utlog".equals(type)) {
                                if (isContainerMatch(instanceId)) {
                                    //实时化上报
                                    JSONObject args = param.getJSONObject("args");
                                    if(args != null) {
                                        // Real-time reporting runs only when args sets
                                        // isRealTimeReport and gives both eventType and eventCode.
                                        // It is separate from the UT tracking below, which needs
                                        // track_name.
                                        boolean isRealTimeReport = args.getBooleanValue("isRealTimeReport");
                                        if (isRealTimeReport) {
                                            String eventType  = args.getString("eventType");
                                            String eventCode = args.getString("eventCode");
                                            if (!TextUtils.isEmpty(eventType) && !TextUtils.isEmpty(eventCode)) {
                                                RealTimeReportHelper.reportStandardEvent(eventType, eventCode, args.getJSONObject("eventBody"));
                                            }
                                        }
                                    }

                                    //埋点上报
                                    Object url = param.get("track_name");
                                    // The same args object serves as the tracking map, so "click"
                                    // and "expose" both need both args and a string track_name.
                                    JSONObject jsonObject = args;
                                    if (jsonObject != null && url instanceof String) {
                                        String pageUrl = (String) url;
                                        Map<String, Object> trackMap = jsonObject.getInnerMap();
                                        if (trackMap != null) {
                                            Object action = param.get("trackType");
                                            if (action instanceof String) {
                                                String actionStr = (String) action;
                                                if (actionStr.equals("click")) {
                                                    //点击
                                                    HashMap utArgs = new HashMap();
                                                    // Shared UT args go in first and the page's own map
                                                    // second, so any key from the page overrides a
                                                    // shared one.
                                                    utArgs.putAll(UTCoreTypes.getUtArgs());
                                                    utArgs.putAll(trackMap);


                                                    // click_dur is server time minus PopFrame's enter
                                                    // time, added only when the enter time is set and
                                                    // the result is positive. An enter time of 10000 and
                                                    // a server time of 13500 give "3500".
                                                    long startTime = PopFrame.getEnterTime();
                                                    if(startTime != 0) {
                                                        long duration = TimeStampManager.getServerTime() - startTime;
                                                        if (duration > 0) {
                                                            utArgs.put("click_dur", duration + "");
                                                        }
                                                    }


                                                    UTLog.pageButtonClickExt(pageUrl, utArgs);
                                                } else if (actionStr.equals("expose")) {
                                                    //曝光
                                                    HashMap utArgs = new HashMap();
                                                    utArgs.putAll(UTCoreTypes.getUtArgs());
                                                    utArgs.putAll(trackMap);

                                                    long startTime = PopFrame.getEnterTime();
                                                    if(startTime != 0) {
                                                        long duration = TimeStampManager.getServerTime() - startTime;
                                                        if (duration > 0) {
                                                            utArgs.put("click_dur", duration + "");
                                                        }
                                                    }

                                                    String spmA = SpmDataCenter.getInstance().getSpmA();
                                                    String spmB = SpmDataCenter.getInstance().getSpmB("Page_LiveVideo");
                                                    // When the map has no "action" key, string
                                                    // concatenation turns the null into "null", so
                                                    // spm-cnt still has four parts.
                                                    String spmD = "" + trackMap.get("action");
                                                    utArgs.put("spm-cnt", spmA + "." + spmB + ".interactiveWeex." + spmD);
                                                    UTLog.viewExpose(pageUrl, utArgs);
                                                }
                                            }
                                        }
                                    }
                                }
                            } else if ("live_dynamic_event_pop_offerlist".equals(type)) {
                                //商品列表
                                if (isContainerMatch(instanceId)) {
                                    LiveEventCenter.getDefault().post(new InteractiveEvent(5027, null));
                                }
                            } else if ("live_dynamic_event_copy_token".equals(type)) {
                                //淘口令
                                if (isContainerMatch(instanceId)) {
                                    // Event 5011 is posted even when the token is empty. In that
                                    // case the map is empty and the clipboard is left unchanged.
                                    HashMap map = new HashMap();
                                    String token = param.getString("token");
                                    if(!TextUtils.isEmpty(token)) {
                                        map.put("token", token);
                                        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                        ClipData clipData = ClipData.newPlainText(null, token);
                                        cm.setPrimaryClip(clipData);
                                    }
                                    LiveEventCenter.getDefault().post(new InteractiveEvent(5011, map));
                                }
                            } else if ("live_dynamic_event_pop_h5_dialog".equals(type)) {
                                //弹出网页控件
                                if (isContainerMatch(instanceId)) {
                                    String popUrl = param.getString("url");
                                    String title = param.getString("title");
                                    if (!TextUtils.isEmpty(popUrl)) {
                                        WebViewPopWindow popWindow = new WebViewPopWindow(mContext);
                                        popWindow.setWebViewTitle(title);
                                        popWindow.loadUrl(popUrl);
                                        popWindow.show();
                                    }
                                }
                            } else if("live_dynamic_event_sku".equals(type)){
                                //显示SKU弹层
                                SkuService ss = (SkuService) ServiceManager.get(SkuService.class);
                                // Stops when no SkuService is registered or when the command comes
                                // from a different Weex instance.
                                if (ss == null) {
                                    return null;
                                } else if(isContainerMatch(instanceId) == false){
                                    return null;
                                }


                                // The operate list is passed on as its JSON text, or as an empty
                                // string when the array is absent.
                                String operateList = param.getJSONArray("operateList") == null ? "" : param.getJSONArray("operateList").toJSONString();
                                final String offerId = param.getString("offerId");
                                final String shortVideoId = param.getString("shortVideoId");
                                ss.showSku(mContext, offerId, operateList, "order"
                                    , new SkuAddCartListener() {
                                        @Override
                                        public void onSkuAddedToCart() {
                                            //埋点点击加入购物车
                                            HashMap<String, String> args = new HashMap<>();
                                            // Tracking records "0" when the command carried no
                                            // shortVideoId, and the trace call falls back to "0"
                                            // in the same way.
                                            if(TextUtils.isEmpty(shortVideoId) == false) {
                                                args.put("shortVideoId", shortVideoId);
                                            }else{
                                                args.put("shortVideoId", "0");
                                            }
                                            args.put("OfferId", offerId);
                                            args.putAll(UTCoreTypes.getUtArgs());
                                            UTLog.pageButtonClickExt("Live_LiveRoomjiagousucess", args);
                                            String id = TextUtils.isEmpty(shortVideoId) ? "0" : shortVideoId;
                                            LiveCoreBusiness.traceUserAction("LIVE_ROOM", "ADD_SHOP_CART", TraceUserAction.getTraceUserArgs(), offerId, id, "");
                                            RealTimeReportHelper.reportAddtoCart(args);
                                        }

                                        @Override
                                        public void onCanceld() {

                                        }
                                    });
                            } else if("live_dynamic_event_like".equals(type)){
                                // The like command is forwarded without an instance check.
                                LiveEventCenter.getDefault().post(new InteractiveEvent(5042, null));
                            } else if("live_dynamic_event_follow".equals(type)){
                                new IEventCallback(){

                                    @Override
                                    public void callSuccess(EventResult eventResult) {
                                        call(true);
                                    }

                                    @Override
                                    public void callFailed(EventResult eventResult) {
                                        call(false);
                                    }

                                    private void call(boolean result){
                                        Map<String, Object> data = new HashMap<String, Object>();
                                        data.put("actionName", "MARKET");
                                        data.put("actionType", "MARKET_ATMOSPHERE_FOLLOW");
                                        JSONObject object = new JSONObject();
                                        object.put("success", result);
                                        data.put("content", object);
                                        fireGlobalEventCallback("live_global_event_universe", data);
                                    }
                                };
                                // The follow command posts 5040 whatever its instanceId.
                                LiveEventCenter.getDefault().post(new InteractiveEvent(5040, null));
                            } else if("live_dynamic_event_pop_h5".equals(type)){
                                if(lottieWebView == null) {
                                    lottieWebView = new AliWebView(mContext);
                                    lottieWebView.setBackgroundColor(Color.TRANSPARENT);
                                    // The background is made fully transparent so the live room
                                    // stays visible around the web content.
                                    lottieWebView.getBackground().setAlpha(0);
                                }
                                String url = param.getString("url");
                                if(!TextUtils.isEmpty(url)) {
                                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                    // Detaching first lets the one reused web view be added again
                                    // on later commands without a parent conflict.
                                    if (lottieWebView.getParent() instanceof ViewGroup) {
                                        ((ViewGroup) lottieWebView.getParent()).removeView(lottieWebView);
                                    }
                                    layout.addView(lottieWebView, lp);
                                    lottieWebView.setWebViewClient(new WVUCWebViewClient(mContext) {
                                        @Override
                                        public boolean shouldOverrideUrlLoading(WebView webview, String url) {
                                            // A navigation to one fixed close URL is consumed and
                                            // removes the web view from the layer. All other URLs
                                            // load as usual.
                                            if(!TextUtils.isEmpty(url)  && url.equals("https://1688.com/?action=close")) {
                                                layout.removeView(lottieWebView);
                                                return true;
                                            }
                                            return super.shouldOverrideUrlLoading(webview, url);
                                        }
                                    });
                                    lottieWebView.loadUrl(url);
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown order: leave the canvas, destroy the container, then drop the WindVane and
        // anchor-layout listeners. Each step is guarded, so a failure in one does not stop the
        // rest.
        if (layout != null && mPopCanvas != null) {
            try {
                mPopCanvas.removeCanvasChildView(layout);
            } catch (Throwable e) {
            }
        }

        if (container != null) {
            container.onDestroy();
        }

        try {
            // Without this, the global WVEventService would keep this frame registered and keep
            // sending it events.
            WVEventService.getInstance().removeEventListener(this);
            if(relatedView != null) {
                relatedView.removeOnLayoutChangeListener(this);
            }
        }catch (Exception e){

        }

    }

    @Override
    public void onEvent(InteractiveEvent event) {
        // Only event 5058 is acted on, by refreshing the frame's drawing snapshot.
        if (event == null) {
            return;
        }

        
        if (5058 == event.getType()) {
            if(layout != null) {
                layout.updateDrawingSnapShot();
            }
        }
    }

    /**
     * Asks the frame to refresh its bitmap cache. It does nothing before onCreateView has created
     * the frame.
     */
    public void updateBitmapCache() {
        if(layout != null) {
            layout.setBitmapCacheUpdate(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // 按 750 设计宽度换算为屏幕像素
    static int toX(int px){
        int screenWidth = DisplayUtil.getScreenWidth();
        return (int) (px * screenWidth / 750f);
    }

    static int toY(int px){
        // Vertical values are also scaled by screen width, so a design unit has the same pixel
        // size on both axes.
        int screenWidth = DisplayUtil.getScreenWidth();
        return (int) (px * screenWidth / 750f);
    }


    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The 200ms delay lets the anchor finish its layout before refreshLayout(false) reads its
        // visible rect again. Each change posts its own delayed call.
        mUIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout(false);
            }
        }, 200);
    }

    /**
     * Sends a global event to the container content, and does nothing before a container exists.
     */
    public void fireGlobalEventCallback(String eventName, Map<String, Object> params){
        if(container == null) {
            return;
        }

        container.fireGlobalEventCallback(eventName, params);
    }

    /**
     * A Weex container matches only when its instance id equals the given id, an H5 container
     * matches any id, and with no container nothing matches.
     */
    private boolean isContainerMatch(String instanceId){
        boolean result = true;
        if(container instanceof WeexContainer){
            String weexInstanceId = container.getInstanceId();
            if(weexInstanceId == null || weexInstanceId.equals(instanceId) == false){
                result = false;
            }
        } else if(container instanceof H5Container){
            result = true;
        }else{
            result = false;
        }
        return result;
    }
}
