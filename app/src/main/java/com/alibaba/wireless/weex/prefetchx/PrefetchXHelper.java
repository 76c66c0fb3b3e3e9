/*
 * Drives PrefetchX and Weex preloading for a page URL and reports request timings. runChild and
 * runNext look up the URL, without its query, in the shared preload settings list while holding
 * that list's lock. runChild dispatches page and fsdata commands for each child and records the
 * child page ids in the Intent, while runNext runs a URLPreloadTask for each next URL on the
 * thread pool. prefetch fills $name$ placeholders in configured request templates from the URL's
 * query, turns each filled template into an MD5 key through generateKey and compare, and
 * dispatches a prefetchx command carrying that template. submitDP reports one finished request's
 * timing through PrefetchXMonitor on a handler.
 */
package com.alibaba.wireless.weex.prefetchx;

import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.util.security.MD5;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.dcenter.core.DServiceDispatcher;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.weex.RocAirInterceptor;
import com.alibaba.wireless.weex.data.RocDService;
import com.alibaba.wireless.weex.data.RocServiceSettings;
import com.alibaba.wireless.weex.data.preload.ChildURLSettings;
import com.alibaba.wireless.weex.data.preload.URLPreloadTask;
import com.alibaba.wireless.weex.data.preload.URLSettings;
import com.alibaba.wireless.weex.data.utils.RocUtils;
import com.alibaba.wireless.weex.network.PreloadDataBlockRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PrefetchXHelper {
    /**
     * Query parameter that turns prefetch off for a URL when its value is "false"; it is also used
     * as the log tag for the timing output in submitDP and PrefetchXMonitor.
     */
    public static final String FLAG = "__prefetchx__";


    /**
     * Method names used both as the host suffix of dispatched prefetchx URIs (prefetchx.mtop,
     * prefetchx.1688stream) and as the type that submitDP accepts.
     */
    public static final String METHOD_MTOP = "mtop";
    public static final String METHOD_1688STREAM = "1688stream";


    /**
     * 预加载 child 页面，并把 child 页面 id 写入 intent
     */
    public static void runChild(String url, final String serviceID, Intent intent) {
        try {
            // The match is made against the URL after RocUtils.removeQueryParam, so a settings
            // entry must equal that form exactly.
            String uri = RocUtils.removeQueryParam(url);
            List<String> targetChildPages = new ArrayList<String>();
            List<URLSettings> settings = RocServiceSettings.getPreloadSettings();
            // The loop holds the settings list's own lock, so other code that locks the same list
            // cannot change it mid-loop; the Intent extra is also written under this lock.
            synchronized (settings) {
                for (URLSettings urlSettings : settings) {
                    if (uri.equals(urlSettings.url)) {
                        Log.v("roc_service", "run child , 找到了 child 匹配的配置 , 当前页面 url : " + url);
                        // An entry with no children does not end the search: the loop moves on,
                        // and a later entry with the same URL can still match. Only a non-empty
                        // entry ends the search through the break below.
                        if (urlSettings.childs.size() <= 0) {
                            continue;
                        }
                        for (final ChildURLSettings child : urlSettings.childs) {
                            if (!TextUtils.isEmpty(child.url)) {
                                Log.v("roc_service", "添加子任务 , url : " + child.url);
                                Uri targeturi = Uri.parse(child.url);
                                // The page id comes from the WX_PID query parameter, falling back
                                // to WX_CMSID. A child with neither is skipped entirely, so no
                                // command is sent and no id is recorded for it.
                                String pageId = targeturi.getQueryParameter(RocAirInterceptor.WX_PID);
                                if (TextUtils.isEmpty(pageId)) {
                                    pageId = targeturi.getQueryParameter(RocAirInterceptor.WX_CMSID);
                                }
                                if (!TextUtils.isEmpty(pageId)) {
                                    // Two commands are sent for each child, both carrying the
                                    // child URL as data: first to a page id built from the page id
                                    // and serviceID, then to the fsdata key from
                                    // PreloadDataBlockRequest.
                                    DServiceDispatcher.getInstance().exeCmd(
                                            Uri.parse("weexroc://weexroc.page/" + RocDService.getID(pageId, serviceID)),
                                            child.url);
                                    String fsdataIdentity = PreloadDataBlockRequest.getServiceKey(child.url,
                                            serviceID);
                                    Log.d("roc_service", "nav fsdata identity : " + fsdataIdentity);
                                    DServiceDispatcher.getInstance().exeCmd(
                                            Uri.parse("weexroc://weexroc.fsdata/" + fsdataIdentity), child.url);
                                    targetChildPages.add(pageId);
                                }

                            }
                        }
                        break;
                    }
                }
                // The extra is set only when at least one child gave a page id, so readers of the
                // Intent cannot rely on it being present. The ids keep the order of the settings'
                // child list.
                if (targetChildPages.size() > 0) {
                    String[] others = new String[targetChildPages.size()];
                    for (int i = 0; i < targetChildPages.size(); i++) {
                        others[i] = targetChildPages.get(i);
                    }
                    intent.putExtra(RocAirInterceptor.WEEX_CHILD_PAGES, others);
                }

            }

        } catch (Exception ex) {
            // An exception ends the run after the stack trace is printed; commands already
            // dispatched for earlier children stay sent.
            ex.printStackTrace();
        }
    }


    /**
     * 预加载 next 页面
     */
    public static void runNext(String url) {
        try {
            String uri = RocUtils.removeQueryParam(url);
            List<URLSettings> settings = RocServiceSettings.getPreloadSettings();
            synchronized (settings) {
                for (URLSettings urlSettings : settings) {
                    if (uri.equals(urlSettings.url)) {
                        Log.v("roc_service", "run next , 找到了 child 匹配的配置 , 当前页面 url : " + url);
                        // As in runChild, an empty next list lets the search continue to later
                        // entries with the same URL.
                        if (urlSettings.nexturls.size() <= 0) {
                            continue;
                        }
                        for (final ChildURLSettings child : urlSettings.nexturls) {
                            if (!TextUtils.isEmpty(child.url)) {
                                Log.v("roc_service", "添加子任务 , url : " + child.url);
                                // Each next URL gets its own pool task, and the preload task runs
                                // synchronously inside it, so the preloads proceed in parallel and
                                // this method does not wait for them.
                                AliThreadPool.instance().runTaskNow(new Runnable() {
                                    @Override
                                    public void run() {
                                        URLPreloadTask task = new URLPreloadTask(child , "", true, true);
                                        task.run();
                                    }
                                });
                            }
                        }
                        break;
                    }
                }

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 预加载
     */
    public static void prefetch(final String url, final String method) {
        // The whole prefetch runs on the thread pool, so the caller returns at once and any
        // exception inside shows up only on that thread.
        AliThreadPool.instance().runTaskNow(new Runnable() {

            @Override
            public void run() {
                Log.v("prefetchx_service", url);
                Uri uri = Uri.parse(url);
                // Only the exact value "false" skips the templates; any other value, or no
                // parameter at all, lets prefetch go ahead.
                if ("false".equals(uri.getQueryParameter(FLAG))) {
                    Log.v("roc_service", "关闭DataPrefetchX , url : " + url);
                    return;
                }

                // A placeholder is a name of letters, digits, underscores, hyphens or CJK
                // characters wrapped in dollar signs, for example "$offerId$".
                Pattern pattern = Pattern.compile("\\$([a-zA-Z0-9_\\-\\u4e00-\\u9fa5]+)\\$");
                // Each entry is a JSON request template configured for this URL; null or empty
                // means there is nothing to prefetch.
                List<String> PrefetchXParams = RocServiceSettings.getPrefetchXParams(url);
                List<String> paramList = new ArrayList<String>();
                if (PrefetchXParams != null && PrefetchXParams.size() > 0) {
                    for (String str : PrefetchXParams) {
                        List<String> matchList = new ArrayList<String>();
                        Log.v("prefetchx_service", str);
                        Matcher matcher = pattern.matcher(SpannableString.valueOf(str));
                        while (matcher.find()) {
                            matchList.add(str.substring(matcher.start(), matcher.end()));
                        }
                        // 所有 $xxx$ 占位符都能在 url 参数中找到时才有效
                        boolean validParam = true;
                        // Each placeholder must match a query parameter name exactly, or the whole
                        // template is dropped. Example: template {"api":"a","id":"$offerId$"} with
                        // URL ?offerId=123 becomes {"api":"a","id":"123"}, and without offerId it
                        // is skipped. A template with no placeholders is kept unchanged.
                        for (String matchedParam : matchList) {
                            if (matchedParam.startsWith("$") && matchedParam.endsWith("$")) {
                                String realParam = matchedParam.replaceAll("\\$", "");
                                Set<String> queryNames = uri.getQueryParameterNames();
                                boolean paramExist = false;
                                for (String queryName : queryNames) {
                                    if (!TextUtils.isEmpty(queryName) && queryName.equals(realParam)) {
                                        // The value is inserted as literal text. A parameter
                                        // present without a value becomes the text "null".
                                        str = str.replace("$" + queryName + "$", "" + uri.getQueryParameter(queryName));
                                        paramExist = true;
                                        break;
                                    }
                                }
                                if (paramExist) {
                                    continue;
                                }
                            }
                            // Reached when the placeholder's name is not among the URL's query
                            // parameters; one missing name rejects the whole template.
                            validParam = false;
                            break;
                        }
                        if (validParam) {
                            Log.v("prefetchx_service", "match : " + str);
                            paramList.add(str);
                        }
                    }
                }
                if (paramList.size() > 0) {
                    for (String param : paramList) {
                        // A template whose key cannot be generated is not prefetched.
                        String key = generateKey(param);
                        if (key == null) {
                            continue;
                        }
                        DServiceDispatcher.getInstance().exeCmd(Uri.parse("prefetchx://prefetchx." + method + "/" + key), param);
                    }
                }
            }
        });
    }


    /**
     * Builds a key that is equal for templates with the same leaves in any key order. compare
     * flattens the JSON into dotted paths, the paths are sorted and joined as "|path:value", and
     * that text is hashed with MD5. Example: {"data":{"id":"1"},"api":"a"} gives
     * "|api:a|data.id:1". Returns null when parsing fails, a value is null, or login is required
     * but the app is logged out.
     */
    public static String generateKey(String params){
        try {
            JSONObject jsonObject  = JSON.parseObject(params);
            Map<String,String> dataMap = new HashMap<String, String>();
            compare(jsonObject, dataMap, "");
            List<String> sortList = new ArrayList<String>(dataMap.keySet());
            Collections.sort(sortList);
            StringBuffer sb = new StringBuffer();
            for (String key : sortList) {
                sb.append("|");
                sb.append(key);
                sb.append(":");
                sb.append(""+dataMap.get(key));
            }
            String str = sb.toString();
            String md5 = MD5.getNewMD5(str.getBytes());

            Log.d("prefetchx_service", "generate md5 : " + md5);
            Log.v("prefetchx_service", str);

            return md5;
        }catch(Throwable throwable){
            throwable.printStackTrace();
            return null;
        }
    }
    /**
     * Walks one JSON object recursively and puts each leaf into xpathmap under its dotted path
     * from the root; xpath is the parent path and is empty at the top level.
     */
    private static void compare(JSONObject params,Map<String,String> xpathmap,String xpath) throws Exception{
        String headXPath = "";
        if(!TextUtils.isEmpty(xpath)){
            headXPath = xpath + ".";
        }
        Set<String> set = params.keySet();
        for(String key : set){
            // __needLogin__ never becomes part of the key. When its value is true and there is no
            // session id, the exception stops key generation, so the request is not prefetched
            // while logged out.
            if ("__needLogin__".equals(key)) {
                boolean needLogin = "true".equals("" + params.get(key));
                if (needLogin) {
                    String sid = LoginStorage.getInstance().getSid();
                    if (TextUtils.isEmpty(sid)) {
                        Log.i("prefetchx_service", "该接口配置必须登陆 , APP未登录");
                        throw new RuntimeException("该接口配置必须登陆 , APP未登录");
                    }
                }
                continue;
            }
            Object value = params.get(key);
            // A JSON null value stops key generation instead of being recorded.
            if(value == null){
                throw new RuntimeException("key , value is null");
            }
            if(value instanceof JSONObject){
                // Nested objects take the full parent path as the prefix.
                compare((JSONObject)value, xpathmap, headXPath + key);
            }else{
                // A string value that starts with { and ends with } is parsed and flattened like a
                // nested object, so a stringified object and a real object give the same entries;
                // a string that fails to parse throws out of compare.
                if(value.getClass().getName().equals(String.class.getName())){
                    String string = "" + value;
                    if(string.startsWith("{") && string.endsWith("}")){
                        JSONObject object = JSON.parseObject(string);
                        compare(object, xpathmap, headXPath + key);
                        continue;
                    }

                    xpathmap.put(headXPath + key, "" + value);
                }else{
                    // Numbers, booleans and arrays are stored by their string form; arrays are
                    // kept as a single value and not walked.
                    xpathmap.put(headXPath + key, "" + value);
                }
            }
        }
    }

    /**
     * Reports one finished prefetch request. The work is posted to Handler_, so the JSON parsing
     * and the monitor commit run there rather than on the caller's thread.
     */
    public static void submitDP(final String type,final String url,final String params,final long wait,final long time){
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                String api = "";
                // For both known methods the reported api is the "api" field of the request JSON;
                // any other type leaves api empty, and nothing is reported.
                if(METHOD_MTOP.equals(type)){
                    com.alibaba.fastjson.JSONObject object =JSON.parseObject(params);
                    api = object.getString("api");
                }else if(METHOD_1688STREAM.equals(type)){
                    com.alibaba.fastjson.JSONObject object =JSON.parseObject(params);
                    api = object.getString("api");
                }

                if(Global.isDebug()){
                    Log.v(FLAG, "url : " + RocUtils.removeQueryParam(url) + " , method : " + type + " , api : " + api + " 耗时 " + time + " ms , 等待 " + wait + " ms");
                }

                // The debug log above runs before this check, so skipped reports are still logged
                // in debug builds; a missing URL or a time of zero or less also skips the report.
                if(TextUtils.isEmpty(api) || TextUtils.isEmpty(url) || time <= 0){
                    return;
                }

                // The monitor gets url (without its query), method and api as dimensions and time
                // and wait as values, then is committed once.
                PrefetchXMonitor monitor = new PrefetchXMonitor();
                monitor.addProperty(PrefetchXMonitor.Dimensions.url, RocUtils.removeQueryParam(url));
                monitor.addProperty(PrefetchXMonitor.Dimensions.method, type);
                monitor.addProperty(PrefetchXMonitor.Dimensions.api, api);
                monitor.onStageWithTime(PrefetchXMonitor.Stages.time, time);
                monitor.onStageWithTime(PrefetchXMonitor.Stages.wait, wait);
                monitor.commit();

            }
        });
    }
}
