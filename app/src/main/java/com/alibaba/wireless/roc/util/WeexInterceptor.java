/*
 * Routes navigation URIs to Weex pages by rewriting the outgoing Intent and starting the activity
 * itself. intercept declines on wx_degrade=true, then tries three targets in order: a JS bundle
 * page when getBundleUri finds a bundle and the URL is not a wh_weex link with a cms_id, a
 * URL-config page when __wx__=1, and otherwise the plain Weex page when __weex__ or wh_weex is
 * true and a position or page id exists. Returning true means this class started the activity;
 * false leaves navigation to other handlers. Every method except shouldIntercept first checks
 * InstrumentAPI.support on $surgeonFlag and, when supported, uses surgeon$dispatch instead of its
 * own body.
 */
package com.alibaba.wireless.roc.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.util.NavIntentUtil;
import com.alibaba.wireless.ut.DataTrack;

import java.util.HashMap;

import app.nav.intercept.SpacexConfig;

import app.nav2.NavInterceptChecker;

import logging.AppLog;
import logging.TaskExecutor2;

public class WeexInterceptor extends SpacexConfig implements Interceptor {

    /**
     * Read at the start of each instrumented method; when its index is supported, the dispatch
     * result replaces the method body.
     */
    private static transient ISurgeon $surgeonFlag;
    public static String WH_WX = "__weex__";
    public static String TB_WH_WX = "wh_weex";
    public static String WH_URL_CONFIG_WX = "__wx__";
    public static String WX_JSBUNDLE_ACTION = "com.alibaba.android.weex.jsbundle.activity";
    public static String WX_ACTION = "com.alibaba.android.weex.activity";
    public static String WX_URL_CONFIG_ACTION = "com.alibaba.android.weex.urlconfig.activity";
    public static String WX_CATEGORY = "com.alibaba.intent.category.WEEX";
    public static String WX_TPL = "__positionId__";
    public static String TB_WX_TPL = "_wx_tpl";
    public static String WX_PID = "__pageId__";
    public static String WEEX_URL = "weexUrl";
    public static String WEEX_BUNDLE_URL = "weexBundleUrl";
    public static String WX_ORIGINAL_URL = "weex_original_url";
    public static String WX_DEGRADE = "wx_degrade";
    private static final String TAG="WeexInterceptor";

    /**
     * Returns the whole URI when wh_weex is true, else the parsed _wx_tpl value, else null; for
     * example ?_wx_tpl=a.js yields a Uri for a.js.
     */
    public static Uri getBundleUri(@NonNull Uri uri) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Uri) surgeon.surgeon$dispatch("7", new Object[]{uri});
        }
        if (uri.getBooleanQueryParameter(TB_WH_WX, false)) {
            return uri;
        }
        String tplUrl = uri.getQueryParameter(TB_WX_TPL);
        if (!TextUtils.isEmpty(tplUrl)) {
            return Uri.parse(tplUrl);
        }
        return null;
    }

    @Override
    public boolean intercept(final Context source, Uri uri, Intent intent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this, source, uri, intent});
        }
        try {
            // URLs beginning with wireless1688 are reported as a custom tracking event, with the
            // full URL under "url", before any routing decision.
            if(uri.toString().startsWith("wireless1688")){
                            HashMap<String,String> map= new HashMap<>();
                map.put("url",uri.toString());
                DataTrack.getInstance().customEvent("","WeexInterceptor",map);
            }

            // Opaque URIs skip the degrade check; wx_degrade=true alone makes the interceptor
            // decline.
            String value_degrade = uri.isHierarchical() ? uri.getQueryParameter(WX_DEGRADE) : null;
            if (!TextUtils.isEmpty(value_degrade) && "true".equals(value_degrade)) {
                return false;
            }



            Uri bundleUri = getBundleUri(uri);
            // Set only for wh_weex=true with a non-empty cms_id; such links skip the bundle route
            // even though getBundleUri returns them, and fall through to the page-id logic below.
            boolean validTBUrl = false;
            if (uri.isHierarchical()) {
                String valueByTb = uri.getQueryParameter(TB_WH_WX);
                if ("true".equals(valueByTb)) {
                    String cmsId = uri.getQueryParameter("cms_id");
                    if (!TextUtils.isEmpty(cmsId)) {
                        validTBUrl = true;
                    }
                }
            }
            // For example ?wh_weex=true without cms_id gives bundleUri equal to the URI, so the
            // bundle activity gets weexUrl and weexBundleUrl both set to that URL.
            if (validTBUrl || bundleUri == null) {
                //走原来逻辑
            } else {
                //直接把url和bundleUrl传递过去
                NavIntentUtil.putQueryParams(intent, bundleUri.getQuery());
                intent.putExtra(WEEX_URL, uri.toString().trim());
                intent.putExtra(WEEX_BUNDLE_URL, bundleUri.toString().trim());
                intent.setAction(WX_JSBUNDLE_ACTION);
                intent.setPackage(source.getPackageName());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                IntentPackageAdapter.startActivity(source, intent);
                return true;
            }

            String value = uri.isHierarchical() ? uri.getQueryParameter(WH_URL_CONFIG_WX) : null;
            // __wx__ must be exactly "1"; the URL-config page receives the trimmed URL under
            // "url".
            if ("1".equals(value)) {
                intent.putExtra("url", uri.toString().trim());
                intent.setAction(WX_URL_CONFIG_ACTION);
                intent.setPackage(source.getPackageName());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                IntentPackageAdapter.startActivity(source, intent);
                return true;
            } else {
                value = uri.isHierarchical() ? uri.getQueryParameter(WH_WX) : null;
                String valueByTb = uri.isHierarchical() ? uri.getQueryParameter(TB_WH_WX) : null;
                // Here bundleUri was null or validTBUrl held, so wh_weex=true only arrives
                // together with a cms_id; one of the two flags must be exactly "true" or the
                // interceptor declines.
                if ((TextUtils.isEmpty(value) || !"true".equals(value)) && (TextUtils.isEmpty(valueByTb) || !"true".equals(valueByTb))) {
                    return false;
                }

                String tpl = uri.getQueryParameter(WX_TPL);
                String templateId = uri.getQueryParameter(WX_PID);
                String cmsId = uri.getQueryParameter("cms_id");
                // A missing __pageId__ is filled from cms_id, with no extra separator after a
                // trailing ? or &; for example ...?wh_weex=true&cms_id=42 becomes
                // ...?wh_weex=true&cms_id=42&__pageId__=42 and templateId becomes 42.
                if (TextUtils.isEmpty(templateId) && !TextUtils.isEmpty(cmsId)) {
                    String urlStr = uri.toString();
                    if (!TextUtils.isEmpty(urlStr)) {
                        String newUrl;
                        if(urlStr.endsWith("&")||urlStr.endsWith("?")){
                            newUrl=urlStr+WX_PID+"="+cmsId;
                        }else {
                            newUrl=urlStr+"&"+WX_PID+"="+cmsId;
                        }
                        AppLog.logDebug(TAG,"url = "+newUrl);

                        uri = Uri.parse(newUrl);
                            AppLog.logDebug(TAG,"url = "+uri.toString());

                        templateId = cmsId;


                    }
                }
                // At least one of the position id and the page id, possibly just derived, is
                // required.
                if (TextUtils.isEmpty(tpl) && TextUtils.isEmpty(templateId)) {
                    return false;
                }
                // Handed to TaskExecutor2 before the activity starts; the task calls
                // CombineDependUtil.preloadMemoryCache unless its own dispatch applies.
                TaskExecutor2.execute(new Runnable() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void run() {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "1")) {
                            surgeon.surgeon$dispatch("1", new Object[]{this});
                            return;
                        }
                        CombineDependUtil.preloadMemoryCache();
                    }
                });

                // Holds the possibly rewritten URI, so an appended __pageId__ is part of it.
                intent.putExtra(WX_ORIGINAL_URL, uri.toString().trim());

                                // _wx_refresh=true adds FLAG_ACTIVITY_NEW_TASK even when the page
                                // is started for result from an Activity.
                                if(TextUtils.equals(uri.getQueryParameter("_wx_refresh"),String.valueOf("true"))){
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                }

                
                // Uses the rewritten URI's query, so an appended __pageId__ is included.
                NavIntentUtil.putQueryParams(intent, uri.getQuery());


                intent.setAction(WX_ACTION);
                intent.setPackage(source.getPackageName());
                // An Activity source starts the page for result with
                // WINDOW_SENDMESSAGE_RESULT_CODE; other contexts need FLAG_ACTIVITY_NEW_TASK, and
                // setFlags also clears flags added above.
                if(source instanceof Activity){
                    ((Activity)source).startActivityForResult(intent, WINDOW_SENDMESSAGE_RESULT_CODE);
                }else {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    IntentPackageAdapter.startActivity(source, intent);
                }


                return true;
            }

        } catch (Exception e) {
            // Any exception, including the UnsupportedOperationException that Android's Uri query
            // getters throw on opaque URIs, is logged, tracked under a separate event name for
            // wireless1688 URLs, and turned into false so other handlers can take the navigation.
            AppLog.errorText("Weex filter", "weex url filter fail exception:" + e.getMessage());
            if(uri.toString().startsWith("wireless1688")){
                HashMap<String,String> map= new HashMap<>();
                map.put("url",uri.toString());
                DataTrack.getInstance().customEvent("","WeexInterceptorException",map);
            }

            return false;
        }
    }

    /**
     * Unless dispatched, returns SpacexConfig's value, as getDataKey below also does.
     */
    @Override
    public String getBizGroupKey() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return super.getBizGroupKey();
    }

    @Override
    public String getDataKey() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return super.getDataKey();
    }

    /**
     * Request code for startActivityForResult, so the result reaches the source Activity's
     * onActivityResult.
     */
    public static final int WINDOW_SENDMESSAGE_RESULT_CODE = 6001;


    @Override
    public String getKey() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (String) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        // Unless dispatched, the key is the fixed string "weex".
        return "weex";
    }

    @Override
    public void parseConfig(JSON json) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, json});
            return;
        }
        super.parseConfig(json);
    }

    @Override
    public final boolean shouldIntercept(Context context, Uri uri, Intent intent) {
        return NavInterceptChecker.shouldIntercept(this, context, uri, intent);
    }

    @Override
    public void setConfig(String config) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, config});
        }
    }
}
