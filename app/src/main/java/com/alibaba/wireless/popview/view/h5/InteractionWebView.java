/*
 * Builds a transparent web view for a pop-up request. The constructor copies an optional numeric
 * navStartTime from the request parameters into a view tag, stores the request URL, then runs
 * setup. Setup enables JavaScript and registers one plugin class under two bridge names. When a UC
 * extension is present, it injects a JSON environment object into window ahead of page scripts. It
 * then installs a transparent error view and the preload client, and either loads the URL and
 * reports timing or, with no URL, reports an empty trace. close and diaplayMe hand back to the
 * request to destroy or show the pop-up.
 */
package com.alibaba.wireless.popview.view.h5;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.AliBaseApplication;
import com.alibaba.wireless.popview.PopViewRequest;
import com.alibaba.wireless.popview.bridge.PopViewWVPlugin;
import com.alibaba.wireless.rehoboam.monitor.ComputeMonitor;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.alibaba.wireless.zenlarex.web.AliWebView;
import com.taobao.monitor.procedure.ViewToken;
import com.uc.webview.export.WebSettings;

import json.JsonParams;
import app.popview.web.PreloadWebViewClient;

import java.util.HashMap;
import java.util.Map;

public class InteractionWebView extends AliWebView{
    private PopViewRequest popViewRequest;
    private String mUrl;
    /**
     * Created during field initialization, before the constructor body runs, so it already exists
     * when initPopView installs it and gives it the main-frame URL.
     */
    private PreloadWebViewClient webViewClient = new PreloadWebViewClient(getContext());

    public InteractionWebView(Context context,PopViewRequest popViewRequest) {
        super(context);
        this.popViewRequest = popViewRequest;

        // Only a Long value is copied into the tag; a missing key or any other type leaves the tag
        // unset.
        if(popViewRequest.getParams() !=null &&
           popViewRequest.getParams().get("navStartTime") instanceof Long){
            setTag(WEBVIEW_NAV_START_TIME_TAG,popViewRequest.getParams().get("navStartTime"));
        }
        // mUrl must be assigned before initPopView, which chooses between loading and trace
        // reporting from it.
        mUrl = popViewRequest.getUrl();
        initPopView();
    }




    private void initPopView(){
        setTag(ViewToken.APM_VIEW_TOKEN,"ignore_view");
        setForbidProgressBar(true);
        setBackgroundColor(Color.TRANSPARENT);
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSavePassword(false);
        addJsObject("WVPopLayer", new PopViewWVPlugin(this));
        addJsObject("AliPopView", new PopViewWVPlugin(this));
        if(getUCExtension() != null){
            injectJsEarly(getInjectJS());//注入js脚本
        }

        View mErrorView = new View(context);
        mErrorView.setBackgroundColor(Color.TRANSPARENT);
        getWvUIModel().setErrorView(mErrorView);
        this.removeJavascriptInterface("searchBoxJavaBridge_");

        setWebViewClient(webViewClient);

        if(!TextUtils.isEmpty(mUrl)){
            webViewClient.setMainFrameUrl(mUrl);
            loadUrl(mUrl);
            // The reported value is the current time in milliseconds minus appStartTime, sent as a
            // decimal string.
            ComputeMonitor.trackLoadUrl(this.popViewRequest.getTaskId(), mUrl,String.valueOf(System.currentTimeMillis() - AliBaseApplication.appStartTime));
        } else {
            ComputeMonitor.openTraceReport(this.popViewRequest.getTaskId(), "");
        }
    }


    private String getInjectJS() {
        // Produces a statement such as
        // window.__alipopview_environment__={"platform":"Android",...}; so page scripts can read
        // the environment as a global.
        return "window.__alipopview_environment__="+getAliPopViewEnvironment()+";";
    }

    private String getAliPopViewEnvironment(){
        JSONObject jsonObject =
                JsonParams.create("platform", "Android", "osName", "Android");
        jsonObject.put("AliPopViewVersion", "1.0.0");
        jsonObject.put("appVersion", getAppVersionName());
        jsonObject.put("deviceModel",  Build.getMODEL());

        return jsonObject.toJSONString();
    }

    public void close(){
        popViewRequest.destroyOnMainThread();

    }

    public void diaplayMe(){
        popViewRequest.show();
    }

    /**
     * Returns an empty string when the package lookup throws.
     */
    public String getAppVersionName() {
        String versionName = "";
        try {
            PackageInfo manager = getContext().getPackageManager().getPackageInfo(
                    getContext().getPackageName(), 0);
            versionName = manager.versionName;
        } catch (Exception e) {

        }
        return versionName;
    }


    /**
     * The map holds one entry, the request's task id under "taskId".
     */
    public Map<String,String> getTrackArgs(){
        HashMap<String,String> map = new HashMap<>();
        map.put("taskId",popViewRequest.getTaskId());
        return map;
    }
}
