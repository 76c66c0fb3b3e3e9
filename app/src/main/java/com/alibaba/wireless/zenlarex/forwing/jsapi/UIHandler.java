/*
 * Handles JavaScript bridge calls from a web page. handler reads args[0] as an action name and the
 * later args as that action's arguments, then navigates, reloads, scrolls, recolours, finishes the
 * host activity or runs script in the page. Changes to the web view are posted to the view's
 * thread and skipped if the view has been destroyed by then. The "open" action pairs with "finish"
 * and "cancel": the opened activity ends with result 3001 or 3002, and the listener turns that
 * into an onOpenReturn event on the page that opened it.
 */
package com.alibaba.wireless.zenlarex.forwing.jsapi;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.zenlarex.AliWvApiPlugin;
import com.alibaba.wireless.zenlarex.AliWvJsInterface;
import com.alibaba.wireless.zenlarex.core.AliWvContext;
import com.alibaba.wireless.zenlarex.web.AliWebView;

import app.webview.WvResult;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import logging.AppLog;

import url.UrlHelper;

import app.nav2.NavRouter;

public class UIHandler extends AliWvApiPlugin implements AliWvJsInterface{
    private static final String TAG = "zenlarex";
    private static final String TYPE_URL="URL";
    private static final String TYPE_LOAD="load";
    private static final String TYPE_RELOAD="reload";

    /**
     * Extra key for the string that "finish" passes back; the "open" listener parses it as JSON
     * into returnData.
     */
    public static final String FINISH_DATA = "FINISH_DATA";
    /**
     * Request code used by "open"; onResult fires an event only for this code, so the two must
     * stay in step.
     */
    public static final int OPEN_ACTIVITY_CODE = 3000;
    public static final int OPEN_FINISH_CODE = 3001;
    public static final int OPEN_CANCEL_CODE = 3002;

    /**
     * Sends a URL to one of three targets. Listed page prefixes go to the main-page action. Detail
     * hosts, nav URLs and the h5 page prefixes go to the router. Anything else goes to the generic
     * web activity action. If the view is marked close-after-new-page, its activity is finished
     * before the new one starts.
     */
    private void openWebActivity(Context context,String url,String params,final AliWebView webView) {
        Intent intent =null;
        intent = new Intent();

        // The instanceof test also rules out a null view; the view's context must be an Activity
        // for the cast below.
        if((webView instanceof AliWebView)
                && webView.isCloseAfterNewPage()){
            final Activity topActivity = (Activity) webView.getWebViewContext();
            topActivity.finish();
        }
        // The URL is cleaned first, so the prefix checks below see the cleaned form.
        url = UrlHelper.getInstance().cleanUrl(url);

        if (url.startsWith("http://mellerel.m.1688.com/page/index.htm")
                || url.startsWith("http://mellerel.m.1688.com/page/index/view.htm")
                || url.startsWith("https://mellerel.m.1688.com/page/index.htm")
                || url.startsWith("https://mellerel.m.1688.com/page/index/view.htm")
                ) {
            intent.setAction("com.alibaba.wirless.action.mellerel.main");
        } else if(url.startsWith("http://h5.m.1688.com/mellerel/page/index.htm")
                ||url.contains("detail.m.1688.com")
                ||UrlHelper.getInstance().isNavUrl(url)
                ||url.startsWith("https://h5.m.1688.com/mellerel/page/index.htm")
        ) {
            // The router path returns early, so no URL or PARAMS extras and no task flag are set
            // here.
            NavRouter.create(context)
                     .navigate(Uri.parse(url));
            return ;
        } else {
            intent.setAction("com.alibaba.wirless.action.zenlarex");
        }

        intent.putExtra("URL", url);
        intent.putExtra("PARAMS", params);

        // FLAG_ACTIVITY_NEW_TASK lets the start work from a context that is not an activity;
        // setPackage keeps the implicit action inside this app.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(AppUtil.getApplication().getPackageName());
        IntentPackageAdapter.startActivity(context,intent);
    }


    @Override
    public WvResult handler(final AliWvContext wvContext, String... args) {
        // Actions are tested with separate ifs; each compares against a different string, so at
        // most one branch runs per call, and every path returns null.
        String action = args[0];
        final AliWebView webView = wvContext.getBaseWebview();
        // A view that is not live ignores every action.
        if(!webView.isLive()){
            return null;
        }

        Context context = wvContext.getBaseContext();
        if (action.equals("rewrite")) {
            // "rewrite" takes a subtype in args[1]: URL, load or reload.
            String typeStr = args[1];

            if(typeStr!=null){
                if (typeStr.equals(TYPE_URL)) {
                    // URL subtype: args[2] is the target and args[3] optional params. Nav URLs go
                    // to the router. Other URLs are resolved if needed and then opened in a new
                    // activity.
                    String url = args[2];
                    if(url!=null){
                        String params=null;
                        if(args.length>3){
                            params=args[3];
                        }

                        if(UrlHelper.getInstance().isNavUrl(url)){
                            NavRouter.create(wvContext.getBaseContext())
                                     .navigate(Uri.parse(url));
                            return null;
                        }

                        if(UrlHelper.getInstance().needsResolve(url)){
                            url = UrlHelper.resolveUrl(url);
                        }

                        // The view's callback event is set to null before the page changes, as it
                        // is in the load and reload branches.
                        webView.setCallBackEvent(null);
                        openWebActivity(context, url, params, webView);
                    }
                }

                if (typeStr.equals(TYPE_LOAD)) {
                    // The load subtype routes the URL like the URL subtype, but loads it into this
                    // same view on its thread; url is final so the Runnable can read it.
                    final String url = args[2];
                    if(url!=null){
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                // The Runnable runs later, so the view may already be destroyed by
                                // then.
                                if(webView.isDestroied()){
                                    return;
                                }
                                if(UrlHelper.getInstance().isNavUrl(url)){
                                    NavRouter.create(wvContext.getBaseContext())
                                             .navigate(Uri.parse(url));
                                    return;
                                }

                                String loadUrl = url;

                                if(UrlHelper.getInstance().needsResolve(url)){
                                    loadUrl = UrlHelper.resolveUrl(url);
                                }


                                webView.setCallBackEvent(null);
                                webView.loadUrl(loadUrl);
                            }
                        });

                    }
                }
                // clearCache(true) also drops disk-cached files before the reload, so the page is
                // fetched again.
                if(typeStr.equals(TYPE_RELOAD)){
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            if(webView.isDestroied()){
                                return;
                            }

                            webView.setCallBackEvent(null);
                            AppLog.logInfo(TAG, "UIHandler reload");
                            webView.clearCache(true);
                            webView.reload();
                        }
                    });
                }
            }

        }
        // Scrolls the core view back to its top-left corner.
        if (action.equals("zoomToNormal")) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if(webView.isDestroied()){
                        return;
                    }

                    webView.getCoreView().scrollTo(0, 0);
                }
            });
        }
        if (action.equals("setZoomSupport")) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if(webView.isDestroied()){
                        return;
                    }

                    webView.getCoreView().scrollTo(0, 0);
                }
            });
        }
        if (action.equals("finish")) {
            // Requires the base context to be an Activity. args[1] is returned under FINISH_DATA
            // with result code 3001.
            Activity activity = (Activity) context;
            Intent intent = new Intent();
            intent.putExtra(FINISH_DATA, args[1]);
            activity.setResult(OPEN_FINISH_CODE, intent);
            activity.finish();
        }
        // Returns result code 3002 with no data, which the opener reports as returnType "cancel".
        if (action.equals("cancel")) {
            Activity activity = (Activity) context;
            activity.setResult(OPEN_CANCEL_CODE);
            activity.finish();
        }

        if(action.equals("setBackgroundColor")){
            // Parsed on the calling thread as a signed decimal ARGB value, for example "-1" is
            // 0xFFFFFFFF, opaque white; a non-number throws here, before anything is posted.
            final int color=Integer.parseInt(args[1]);
            webView.post(new Runnable() {
                @TargetApi(11)
                @Override
                public void run() {
                    if(webView.isDestroied()){
                        return;
                    }

                    // Any Throwable from setting the colour is caught, leaving the colour as it
                    // was.
                    try{
                        webView.setBackgroundColor(color);
                    }catch(Throwable e){
                    }
                }
            });

        }


        // Builds a script call from args[2] as the function name and an optional single-quoted
        // args[3]: "done" with "ok" gives done('ok'); and with no args[3] it gives done();
        if(action.equals("callback")){
            String error = args[1];
            StringBuilder callback=new StringBuilder().append(args[2]);

            callback.append("(");
            if(args.length>3&&args[3]!=null){
                callback.append("'").append(args[3]).append("'");
            }

            callback.append(");");

            webView.getJsBridge().runJavaScript(callback);
        }


        // If any argument equals "post" in any case, the query string is split off. With
        // "a.htm?x=1&y=2", URL becomes "a.htm" and PARAMS becomes the JSON of {x:1,y:2} as
        // strings. Otherwise the full URL is passed.
        if (action.equals("open")) {
            String url = args[1];
            String action1 = "com.alibaba.wirless.action.zenlarex";
            Intent intent = new Intent(action1);
            String httpMethod = getPostParams(args);

            if (!TextUtils.isEmpty(httpMethod)) {
                int queryIndex = url.indexOf("?");
                intent.putExtra("URL", queryIndex >= 0 ? url.substring(0, queryIndex) : url);
                intent.putExtra("PARAMS", JSON.toJSONString(parseParams(url)));
            } else {
                intent.putExtra("URL", url);
            }
            // Maps result 3001 to {returnType:"finish", returnData} and 3002 to
            // {returnType:"cancel"}. Any other result code fires an empty object.
            AliWvContext.OnActivityResultListener listener = new AliWvContext.OnActivityResultListener() {
                @Override
                public void onResult(int requestCode, int resultCode, Intent data) {
                    AppLog.logInfo(TAG, "UIHandler fireEvent");

                    if (requestCode == OPEN_ACTIVITY_CODE) {
                        JSONObject jso = new JSONObject();
                        if (resultCode == OPEN_FINISH_CODE) {
                            jso.put("returnType", "finish");
                            String returnData = data.getStringExtra(FINISH_DATA);
                            if (returnData != null) {
                                // Parsed so the page receives a structured JSON value, not the raw
                                // string.
                                jso.put("returnData", JSON.parse(returnData));
                            }
                        } else if (resultCode == OPEN_CANCEL_CODE) {
                            jso.put("returnType", "cancel");
                        }
                        webView.getJsBridge().fireEvent("onOpenReturn", jso.toJSONString());

                    }
                }
            };

            // The same listener is set on the web context and also passed to
            // startActivityForResult.
            webView.getAliWebContext().setResultListener(listener);
            intent.setPackage(AppUtil.getApplication().getPackageName());
            // startActivityForResult需要OPEN_ACTIVITY_CODE对应onOpenReturn
            wvContext.startActivityForResult(intent, OPEN_ACTIVITY_CODE, listener);
        }
        if("setCloseAfterNewPage".equals(action)){
            // Sets the flag that openWebActivity checks before starting a new page.
            webView.setCloseAfterNewPage(true);
        }
        if("addToClipboard".equals(action)){
            String content = args[1];
        }

        return null;
    }

    /**
     * Each match is a '?' or a run of '&', then the shortest key up to '=', then a value up to the
     * next '&'. "p.htm?a=1&&b=" gives a→"1", b→"". For a repeated key the last value wins, and an
     * empty URL gives an empty map.
     */
    private HashMap<String, String> parseParams(String url) {
        HashMap<String, String> map = new HashMap<String, String>();
        if (TextUtils.isEmpty(url)) {
            return map;
        }
        String patternString = "(\\?|&+)(.+?)=([^&]*)";
        Pattern p = Pattern.compile(patternString);
        Matcher m = p.matcher(url);
        while (m.find()) {
            map.put(m.group(2), m.group(3));
        }
        return map;
    }

    /**
     * Scans every argument, including the action and the URL, and returns the first one equal to
     * "post" in its original case, for example "POST". Returns "" when none match or args is null.
     */
    private String getPostParams(String... args) {
        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                String str = args[i];
                if (!TextUtils.isEmpty(str)) {
                    if (str.equalsIgnoreCase("post")) {
                        return str;
                    }
                }
            }
        }

        return "";
    }

    /**
     * Reports every action as handled without acting on it; this class does its work in handler.
     */
    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        return true;
    }
}
