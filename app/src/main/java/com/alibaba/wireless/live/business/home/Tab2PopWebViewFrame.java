/*
 * Hosts a transparent web view inside a LinearLayout, loads one page into it, and sends the page's
 * JavaScript status events about playback and the live screen. The frame inflates its layout in
 * the constructor, so the web view exists before loadUrl, setWebViewListener or the post methods
 * are called. During touch dispatch it reads static flags and vertical areas from
 * Tab2EventHelpHandler to decide whether the parent may intercept. Events are JSON strings sent
 * through WVStandardEventCenter on two channel names, and destroy releases the web view.
 */
package com.alibaba.wireless.live.business.home;

import android.content.Context;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.live.AreaData;
import com.alibaba.wireless.live.Tab2EventHelpHandler;
import com.alibaba.wireless.livecore.core.HomeCurrentPageManager;
import com.alibaba.wireless.livecore.event.HomeTabVideoController;
import com.alibaba.wireless.zenlarex.web.AliWebView;
import com.uc.webview.export.WebView;

public class Tab2PopWebViewFrame extends LinearLayout {

    /**
     * Set by the first loadUrl and never reset here, so it limits the frame to one page load.
     */
    private boolean alreadyLoad;
    private AliWebView webView;
    
    public Tab2PopWebViewFrame(Context context) {
        this(context, null);
    }
    public Tab2PopWebViewFrame(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public Tab2PopWebViewFrame(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context ctx) {
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View layout = inflater.inflate(R.layout.tab2_webview_layout, this, true);
        webView = (AliWebView) layout.findViewById(R.id.tab2_webview_inner);
        // Colour 0 is fully transparent ARGB, so the content behind the frame shows through blank
        // parts of the page.
        webView.getCoreView().setBackgroundColor(0);
        webView.setForbidProgressBar(true);
    }

    public void destroy(){
        // The isDestroied check means a second destroy call does nothing instead of destroying the
        // web view again.
        if (webView != null && !webView.isDestroied()) {
            webView.destroy();
        }
    }

    public void loadUrl(String url) {
        // Only the first call loads: loadUrl("a") then loadUrl("b") leaves page "a" showing.
        if (webView != null && !alreadyLoad) {
            webView.loadUrl(url);
            alreadyLoad = true;
        }
    }

    // Keeps the parent from intercepting touches in full screen or inside a registered vertical area.
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The event is dispatched once here, and the result tells whether a child consumes it.
        boolean handled = super.dispatchTouchEvent(event);
        if (handled) {
            if (Tab2EventHelpHandler.fullScreenV) {
                getParent().requestDisallowInterceptTouchEvent(true);
            } else {
                boolean needIntercept = false;
                if (Tab2EventHelpHandler.listVertical != null && Tab2EventHelpHandler.listVertical.size() > 0) {
                    for (AreaData data : Tab2EventHelpHandler.listVertical) {
                        // Bounds are strict and use coordinates relative to this view, so with
                        // x1=0, x2=100, y1=0, y2=50 a touch at (50,20) blocks the parent but one
                        // at (100,20) on the edge does not.
                        if (data.y1 < event.getY() && event.getY() < data.y2 && data.x1 < event.getX() && event.getX() < data.x2 ) {
                            needIntercept = true;
                            break;
                        }
                    }
                }
                getParent().requestDisallowInterceptTouchEvent(needIntercept);
            }
        } else {
            // When no child consumed the event, the parent is allowed to intercept again.
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return handled;
    }

    public void setWebViewListener(Context context, final IWebViewListener listener) {
        if (webView == null) {
            return;
        }
        // Each call installs a new client, so only the most recent listener gets callbacks; the
        // base class runs first to keep its own page-finished handling.
        webView.setWebViewClient(new WVUCWebViewClient(context) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (listener != null) {
                    listener.onPageFinished(view, url);
                }
            }
        });
    }

    public void postVideoStatus(int actionType){
        if (webView == null) {
            return;
        }

        // With no current page the time fields are left out, and the event carries only
        // actionName, actionType and content.
        HomeTabVideoController playView = HomeCurrentPageManager.getInstance().getCurrentPage();
        JSONObject eventObject = new JSONObject();
        JSONObject valueObject = new JSONObject();
        if (playView != null) {
            eventObject.put("currentTime",playView.getCurrentTime());
            eventObject.put("totalTime",playView.getTotalTime());
        }
        valueObject.put("playerType","main");
        eventObject.put("actionName", "playerEventCallback");
        eventObject.put("actionType", actionType);
        eventObject.put("content", valueObject);
        // Example payload:
        // {"currentTime":…,"totalTime":…,"actionName":"playerEventCallback","actionType":actionType,"content":{"playerType":"main"}}.
        WVStandardEventCenter.postNotificationToJS(webView, "industrail_live_global_event_universe",eventObject.toJSONString());
    }

    public void postUsualStatusLive(String status){
        if (webView == null) {
            return;
        }

        JSONObject eventObject = new JSONObject();
        eventObject.put("actionName", status);
        // Same payload as postUsualStatus, but sent on the tab2 channel instead of the industrail
        // one.
        WVStandardEventCenter.postNotificationToJS(webView,"tab2_live_global_event_universe",eventObject.toJSONString());
    }

    public void postUsualStatus(String status){
        if (webView == null) {
            return;
        }

        JSONObject eventObject = new JSONObject();
        eventObject.put("actionName", status);
        WVStandardEventCenter.postNotificationToJS(webView,"industrail_live_global_event_universe",eventObject.toJSONString());
    }


    public interface IWebViewListener {
        void onPageFinished(WebView webView, String url);
    }


}
