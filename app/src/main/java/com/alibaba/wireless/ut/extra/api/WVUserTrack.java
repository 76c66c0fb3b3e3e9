/*
 * Turns tracking calls from H5 pages in a WindVane webview into native user-tracking events.
 * execute maps each action name to a handler. toUT sends pop-layer style webviews to
 * changeArgsPoplayer and pages hosted in an Activity to changeArgs. Both read a JSON payload whose
 * key names depend on the v2 flag: spm-cnt, spm-url and funcId, or spmcnt, spmpre and functype.
 * The event id picks a page view (2001), exposure (2201), click (2101) or custom event (19999).
 * Most steps write a DLog remote record tagged with a numeric code, and the realtime-debug actions
 * hand their options to UTTeamWork.
 */
package com.alibaba.wireless.ut.extra.api;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.SpmManager;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.ut.core.IDataTrack;
import com.alibaba.wireless.ut.extra.notify.GrowthTraceEvent;
import com.alibaba.wireless.ut.extra.webtrace.PopHybrid;
import com.alibaba.wireless.ut.extra.webtrace.SpmLoyalHolder;
import com.alibaba.wireless.ut.session.SessionTrackManager;
import com.alibaba.wireless.ut.spm.SpmDataCenter;
import com.alibaba.wireless.ut.util.CamelCaseUtil;
import com.alibaba.wireless.zenlarex.jsapi.BaseAliWvApiPlugin;
import com.alibaba.wireless.zenlarex.web.AliWebView;
import com.ut.mini.UTHybridHelper;
import com.ut.mini.internal.UTTeamWork;

import app.dlog.DLog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * mWebView and mContext are not declared here, so they come from the superclass. toUT and
 * changeArgs route and track through them rather than through the callback's webview.
 */
public class WVUserTrack extends BaseAliWvApiPlugin {

    /**
     * The same string is also passed as the source name to the GrowthTraceEvent posts in
     * changeArgs.
     */
    public static final String PLUGINNAME = "WVTBUserTrack";
    /**
     * Holds canonical activity class names, filled by the static block. changeArgs skips page-view
     * handling for these activities but still tracks their exposures, clicks and custom events.
     */
    private static final Set<String> spm_black_list = new HashSet<String>();
    /**
     * This is the module argument of every DLog.logRemoteInfo call in this class.
     */
    private static final String log_Module = "com.alibaba.wireless.ut";


    /**
     * Each action is logged with the webview data only when a webview is attached; unknown actions
     * return false so ZenlaRex can report them as unhandled.
     */
    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        // Without a webview the map stays empty, so the toUT and toUT2 records then carry only the
        // msg entry.
        Map<String, String> arg = new HashMap();
        if (callback != null && callback.getWebview() != null) {
            arg.put("action", action);
            arg.put("params", params);
            arg.put("token", callback.getToken());
            arg.put("scene", callback.getWebview().toString());
            arg.put("url", callback.getWebview().getUrl());
        }
        // toUT and toUT2 differ only in the v2 flag they pass on, and in their log codes 10000 and
        // 10001.
        if ("toUT".equals(action)) {
            arg.put("msg", "toUT");
            DLog.logRemoteInfo("WVUserTrack", "10000", null, log_Module, arg);
            toUT(params, callback, false);
            return true;
        }
        if ("toUT2".equals(action)) {
            arg.put("msg", "toUT2");
            DLog.logRemoteInfo("WVUserTrack", "10001", null, log_Module, arg);
            toUT(params, callback, true);
            return true;
        }
        // The UT-prefixed debug actions and the plain ones run identical code, so both names
        // behave the same.
        if ("turnOnUTRealtimeDebug".equals(action)) {
            turnOnUTRealtimeDebug(params, callback);
            return true;
        }
        if ("turnOffUTRealtimeDebug".equals(action)) {
            turnOffUTRealtimeDebug(params, callback);
            return true;
        }
        if ("turnOnRealtimeDebug".equals(action)) {
            turnOnRealtimeDebug(params, callback);
            return true;
        }
        if ("turnOffRealtimeDebug".equals(action)) {
            turnOffRealtimeDebug(params, callback);
            return true;
        }
        // Returning false tells the caller that this plugin did not handle the action.
        return false;
    }

    /**
     * A null callback returns at once, with no log and no reply.
     */
    public final void toUT(final String paramStr, final WVCallBackContext callBackContext,
                           boolean v2) {
        if (callBackContext == null) {
            return;
        }
        Context context = getContext();
        if (context != null && mWebView != null) {
            String isFromPopLayer = mWebView.toString();
            // The pop-layer path is chosen by substring matches on the webview's toString or by a
            // PopHybrid instance. A context that is neither gets success with nothing tracked.
            if (isFromPopLayer.contains("AliPopWebView") || isFromPopLayer.contains("LiveWebView") || isFromPopLayer.contains("InteractionWebView") || mWebView instanceof PopHybrid) {
                changeArgsPoplayer(mWebView.getUrl(), paramStr, v2, callBackContext);

            } else if (context instanceof Activity) {
                changeArgs((Activity) context, paramStr, v2, callBackContext);
            }
            // success is sent after either path returns, even when that path has already called
            // error after catching an exception.
            callBackContext.success();
            return;
        }
        // Reached when getContext() or mWebView is null; code 10009 records the raw params.
        Map<String, String> arg = new HashMap<>();
        arg.put("params", paramStr);
        arg.put("msg", "toUT" + (v2 ? "2" : ""));
        DLog.logRemoteInfo("WVUserTrack", "10009", null, log_Module, arg);
        callBackContext.error("webview or context is null");
    }

    /**
     * An anonymous activity class has a null canonical name, and HashSet.contains(null) is then
     * simply false.
     */
    private boolean isContextInBlackList(Activity activity) {
        String name = activity.getClass().getCanonicalName();
        return spm_black_list.contains(name);
    }

    /**
     * The keys are fixed to the v2 names, so for a v1 payload, which uses spmcnt and spmpre, both
     * values passed on are null.
     */
    private void updateH5Spm(Map<String, String> params) {
        CurrentPageInfoManager.getInstance().updateSpmCnt(params.get("spm-cnt"));
        CurrentPageInfoManager.getInstance().updateSpmUrl(params.get("spm-url"));

    }

    /**
     * The pop-layer variant uses "h5_pop_component" as the default log key. Unlike changeArgs, it
     * adds no trace id or session data.
     */
    private void changeArgsPoplayer(final String strurl, final String params, boolean v2, final WVCallBackContext callBackContext) {
        String spmcnt;
        if (null != callBackContext && null != callBackContext.getWebview()) {
            Map<String, String> arg = new HashMap<String, String>();
            arg.put("token", callBackContext.getToken());
            arg.put("scene", callBackContext.getWebview().toString());
            arg.put("url", callBackContext.getWebview().getUrl());
            arg.put("msg", "toUT" + (v2 ? "2" : ""));
            DLog.logRemoteInfo("WVUserTrack", "10020", null, log_Module, arg);
        }

        String paramStr = params;
        // The v2 flag only switches which JSON key holds the page spm.
        if(v2){
            spmcnt = "spm-cnt";
        } else {
            spmcnt = "spmcnt";
        }

        try {
            JSONObject page_map = JSONObject.parseObject(paramStr);
            if (page_map != null) {
                String logKey = "h5_pop_component";
                if (!TextUtils.isEmpty(page_map.getString("logkey"))) {
                    logKey = page_map.getString("logkey");
                }
                Map<String, String> r = new HashMap<String, String>();
                Set<String> keySet = page_map.keySet();
                for (String key : keySet) {
                    // Every JSON field is copied as a string, including url, logkey and the event
                    // id field.
                    r.put(key, page_map.getString(key));//获取事件参数
                }

                String pageUrl = "";
                if (!TextUtils.isEmpty(page_map.getString("url"))) {
                    // This camel-cased url field is the page for exposure, click and custom
                    // events.
                    pageUrl = CamelCaseUtil.urlToCamelCase(page_map.getString("url"));//字段转驼峰
                }
                String eventid = getEventId(page_map, v2);
                // For a page view the spm is taken out of r. The page is then the camel-cased
                // webview url, not the url field, and it goes to viewExpose as the second argument
                // with an empty first one. Without an spm nothing is sent.
                if ("2001".equals(eventid)) {//pv

                    String spm = null;
                    if ((String) page_map.get(spmcnt) != null) {
                        spm = (String) page_map.get(spmcnt);
                        r.remove(spmcnt);
                    }
                    if (spm != null) {
                        pageUrl = CamelCaseUtil.urlToCamelCase(strurl);//字段转驼峰
                        SpmManager.getInstance().addViewSpmCnt(pageUrl, spm, "h5");
                        DataTrack.getInstance().viewExpose("", pageUrl, 0, r);

                    }

                } else if ("2201".equals(eventid)) {//曝光
                    DataTrack.getInstance().viewExpose(pageUrl, logKey, 0, r);
                } else if ("2101".equals(eventid)) {//点击
                    DataTrack.getInstance().viewClick(pageUrl, logKey, r);
                } else if ("19999".equals(eventid)) {//自定义
                    DataTrack.getInstance().customEvent(pageUrl, logKey, r);

                }
            }
        } catch (Exception e) {
            // A parse or cast failure is reported through error; toUT still sends success
            // afterwards.
            e.printStackTrace();
            if (callBackContext != null) {
                callBackContext.error(e.getMessage());
            }
        }
    }

    private void changeArgs(Activity activity, String params, boolean v2, WVCallBackContext callBackContext) {
        String toutAction = "toUT";
        if (v2) {
            toutAction += "2";
        }
        String spmcnt;
        String spmurl;
        String traceId = "";


        Map<String, String> commondData = new HashMap<>();
        if (callBackContext != null && callBackContext.getWebview() != null) {
            // With a token of 42 and v2 set, traceId becomes "toUT2_42". It stays empty when no
            // webview is attached.
            traceId = toutAction + "_" + callBackContext.getToken();
            commondData.put("token", callBackContext.getToken());
            commondData.put("scene", callBackContext.getWebview().toString());
            commondData.put("url", callBackContext.getWebview().getUrl());
            commondData.put("msg", toutAction);

        }
        // Code 10010 is logged even when commondData is empty.
        DLog.logRemoteInfo("WVUserTrack", "10010", null, log_Module, commondData);

        // This first copy lets the catch block log the common data when parsing fails before
        // additionParams is rebuilt.
        Map<String, String> additionParams = new HashMap<>(commondData);

        try {
            if(v2){
                spmcnt = "spm-cnt";
            } else {
                spmcnt = "spmcnt";
            }
            spmurl = "spmpre";
            if(v2){
                spmurl = "spm-url";
            }

            // Despite the name, this flag is true for blacklisted activities and SpmLoyalHolder
            // activities. It suppresses only the page-view branch below.
            boolean isfrompopLayer = isContextInBlackList(activity) || activity instanceof SpmLoyalHolder;

            JSONObject page_map = JSONObject.parseObject(params);
            if (page_map != null) {
                String spm = null;

                Map<String, String> r = new HashMap<String, String>();
                // The trace id goes in first, so a JSON field also named wvTBUserTrack overwrites
                // it.
                r.put("wvTBUserTrack", traceId);
                Set<String> keySet = page_map.keySet();
                for (String key : keySet) {
                    String value = page_map.getString(key);
                    r.put(key, value);
                }

                additionParams = new HashMap<>(commondData);
                // JSON fields named token, scene, url or msg replace the common values in the
                // logged map.
                additionParams.putAll(r);

                String url = "";
                if (!TextUtils.isEmpty(page_map.getString("url"))) {
                    url = page_map.getString("url");
                    url = CamelCaseUtil.urlToCamelCase(url);//字段转驼峰
                }

                // pageUrl is the camel-cased url field, or "" when the field is missing or empty.
                String pageUrl = url;

                String eventid = getEventId(page_map, v2);
                // Page views from pop-layer activities are dropped entirely, because 2001 matches
                // none of the later branches either.
                if ("2001".equals(eventid) && !isfrompopLayer) {

                    String pre_spm = null;
                    // Pages that implement IgnoreZenlarexFragementPageDataTrack record the spm on
                    // the hosting fragment instead of sending a hybrid page view; this only
                    // happens when the webview is an AliWebView holding a fragment reference.
                    if (activity instanceof IgnoreZenlarexFragementPageDataTrack && callBackContext != null) {
                        IWVWebView iWvWebView = callBackContext.getWebview();
                        // The spm is read from the copied map under the v1 or v2 key, so it may be
                        // null.
                        spm = r.get(spmcnt);
                        if (
                                iWvWebView instanceof AliWebView
                                        && ((AliWebView) iWvWebView).getFragmentWeakReference() != null
                        ) {
                            DataTrack.getInstance().updatePageProperty(activity, r);
                            Object o = ((AliWebView) iWvWebView).getFragmentWeakReference().get();
                            if (o instanceof ISPMSetter) {
                                ((ISPMSetter) o).setSpm(spm);
                                // A page name "Detail" becomes "Page_Detail", and null becomes
                                // "Page_unknown".
                                String pageName = formatPageName(((ISPMSetter) o).getPageName());
                                SpmDataCenter.getInstance().addSpm(pageName, spm, "custom", "page");
                            }
                        }
                    } else {
                        if (mContext != null) {
                            if (mContext instanceof Activity) {
                                // The raw url field, not the camel-cased one, is stored as a tag
                                // on the decor view.
                                if (((Activity) mContext).getWindow() != null && !TextUtils.isEmpty(page_map.getString("url"))) {
                                    ((Activity) mContext).getWindow().getDecorView().setTag(IDataTrack.ID_UT_PAGE_NAME, page_map.getString("url"));
                                }
                            }
                            updateH5Spm(r);
                            // The leave event is sent before the session data is merged into r, so
                            // it carries only the page fields.
                            SessionTrackManager.getInstance().onPageLeave(activity, pageUrl, r);
                            r.putAll(SessionTrackManager.getInstance().attachSessionData(eventid, null));
                            // additionParams is refreshed so the 12001 log shows the same map,
                            // session data included, that goes to UTHybridHelper.
                            additionParams.putAll(r);
                            if (v2) {
                                DLog.logRemoteInfo("WVUserTrack", "12001", null, log_Module, additionParams);
                                UTHybridHelper.getInstance().h5UT2(r, mContext);
                            } else {
                                DLog.logRemoteInfo("WVUserTrack", "12001", null, log_Module, additionParams);
                                UTHybridHelper.getInstance().h5UT(r, mContext);
                            }
                        } else {
                            // Code 120019 marks a page view that was not sent because mContext is
                            // null.
                            DLog.logRemoteInfo("WVUserTrack", "120019", null, log_Module, additionParams);
                        }
                    }
                    // The "spm" query parameter of the "url" field, when there is one, wins over
                    // the spm-url/spmpre field.
                    pre_spm = (String) page_map.get(spmurl);
                    // The cast throws if url is not a string, which sends control to the catch
                    // block. For a url ending in "?spm=a.b.c.d", pre_spm becomes "a.b.c.d".
                    String shareurl = (String) page_map.get("url");
                    if (shareurl != null && Uri.parse(shareurl).getQueryParameter("spm") != null) {
                        pre_spm = Uri.parse(shareurl).getQueryParameter("spm");
                    }

                    if (!TextUtils.isEmpty(pre_spm)) {
                        SpmManager.getInstance().setSpm_pre(pre_spm, "h5");
                    }

                    // These removals touch only page_map; r was filled earlier and keeps both spm
                    // fields.
                    page_map.remove(spmcnt);
                    page_map.remove(spmurl);
                    UTLog.pageProperties(activity, r);
                    GrowthTraceEvent.postPageExposeEvent("WVTBUserTrack", r);

                }
                String logKey = "h5_component";
                if (!TextUtils.isEmpty(page_map.getString("logkey"))) {
                    logKey = page_map.getString("logkey");
                }
                // The event id is read again from page_map, and 2001 matches no branch here, so a
                // page view produces no component event.
                if ("2201".equals(getEventId(page_map, v2))) {//曝光
                    DLog.logRemoteInfo("WVUserTrack", "12201", null, log_Module, additionParams);
                    GrowthTraceEvent.postOfferExposeEvent("WVTBUserTrack", r);
                    DataTrack.getInstance().viewExpose(pageUrl, logKey, 0, r);
                } else if ("2101".equals(getEventId(page_map, v2))) {//点击
                    DLog.logRemoteInfo("WVUserTrack", "12101", null, log_Module, additionParams);
                    DataTrack.getInstance().viewClick(pageUrl, logKey, r);
                } else if ("19999".equals(getEventId(page_map, v2))) {//自定义
                    DLog.logRemoteInfo("WVUserTrack", "19999", null, log_Module, additionParams);
                    DataTrack.getInstance().customEvent(pageUrl, logKey, r);
                }
            }
        } catch (Exception e) {
            // The error message and stack trace are added to whatever additionParams held when the
            // exception was thrown.
            additionParams.put("error", e.getMessage());
            additionParams.put("stacktrace", Arrays.toString(e.getStackTrace()));
            DLog.logRemoteInfo("WVUserTrack", "99999", null, log_Module, additionParams);
            e.printStackTrace();
            if (callBackContext != null) {
                callBackContext.error(e.getMessage());
            }
        }
        // Code 100000 closes every changeArgs call, including ones that ended in the catch block.
        DLog.logRemoteInfo("WVUserTrack", "100000", null, log_Module, additionParams);
    }

    /**
     * A missing id field gives null, which matches none of the event branches, so nothing is
     * tracked.
     */
    private String getEventId(JSONObject page_map, boolean v2) {
        if (v2) {
            return page_map.getString("funcId");
        }
        return page_map.getString("functype");
    }

    private String formatPageName(String pageName) {
        if (pageName == null) {
            return "Page_unknown";
        }

        if (pageName.startsWith("Page_")) {
            return pageName;
        }

        return "Page_" + pageName;
    }

    /**
     * Gives the same answer as TextUtils.isEmpty for a String.
     */
    private boolean isEmpty(String value) {
        if (value == null || "".equals(value)) {
            return true;
        }
        return false;
    }

    /**
     * Empty params or a JSON object with no keys still reply success and change nothing. Values
     * are turned into strings with toString, so a number 1 is passed as "1".
     */
    public final void turnOnUTRealtimeDebug(String paramStr, WVCallBackContext callBackContext) {
        if (!isEmpty(paramStr)) {
            try {
                JSONObject jsonObject = JSONObject.parseObject(paramStr);
                Set<String> keySet = jsonObject.keySet();
                Map<String, String> map = new HashMap<String, String>();
                if (keySet != null && keySet.size() > 0) {
                    Iterator<String> iterator = keySet.iterator();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        // A JSON null value is skipped.
                        Object value = jsonObject.get(key);
                        if (value != null) {
                            map.put(key, value.toString());
                        }
                    }
                    UTTeamWork.getInstance().turnOnRealTimeDebug(map);
                }
            } catch (JSONException e) {
                // After a parse error only the error is sent.
                callBackContext.error();
                return;
            }
        }
        callBackContext.success();
    }

    /**
     * paramStr is ignored. If a JSONException is caught, error is sent and success is then still
     * called.
     */
    public final void turnOffUTRealtimeDebug(String paramStr, WVCallBackContext callBackContext) {
        try {
            UTTeamWork.getInstance().turnOffRealTimeDebug();
        } catch (JSONException e) {
            callBackContext.error();
        }
        callBackContext.success();
    }

    public final void turnOnRealtimeDebug(String paramStr, WVCallBackContext callBackContext) {
        if (!isEmpty(paramStr)) {
            try {
                JSONObject jsonObject = JSONObject.parseObject(paramStr);
                Set<String> keySet = jsonObject.keySet();
                Map<String, String> map = new HashMap<String, String>();
                if (keySet != null && keySet.size() > 0) {
                    Iterator<String> iterator = keySet.iterator();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        Object value = jsonObject.get(key);
                        if (value != null) {
                            map.put(key, value.toString());
                        }
                    }
                    UTTeamWork.getInstance().turnOnRealTimeDebug(map);
                }
            } catch (JSONException e) {
                callBackContext.error();
                return;
            }
        }
        callBackContext.success();
    }

    /**
     * Same body as turnOffUTRealtimeDebug.
     */
    public final void turnOffRealtimeDebug(String paramStr, WVCallBackContext callBackContext) {
        try {
            UTTeamWork.getInstance().turnOffRealTimeDebug();
        } catch (JSONException e) {
            callBackContext.error();
        }
        callBackContext.success();
    }

    static {
        // Entries must be canonical class names, because isContextInBlackList compares them with
        // getCanonicalName.
        spm_black_list.add("com.alibaba.wireless.live.business.player.LiveVideoActivity");
        spm_black_list.add("com.alibaba.wireless.anchor.live.ArtcLiveActivity");
        spm_black_list.add("com.alibaba.wireless.anchor.assistant.AsstArtcLiveActivity");
        spm_black_list.add("com.alibaba.wireless.detail_dx.activity.OfferDetailActivityDX");
    }
}
