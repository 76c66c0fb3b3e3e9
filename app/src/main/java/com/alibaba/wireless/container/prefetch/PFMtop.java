/*
 * Sends network prefetch requests for pages that are about to be opened, driven by a remote
 * configuration. On first use the singleton reads a configuration group through
 * SpacexServiceSupport and, when enableV3Prefetch is set, parses its tasks array into PFV3Task
 * objects. prefetchIfHitV3 walks those tasks and keeps only navBefore mtop tasks whose URL and
 * query filters match the navigation Uri and whose page has not opted out through
 * pageEnablePrefetchMap. For each of those it calls prefetchMtop, which fills request parameters
 * from the Uri, attaches expiry and parameter lists, and sends the request asynchronously through
 * NetService. Every method first checks $surgeonFlag and, if InstrumentAPI supports its id, hands
 * the call to surgeon$dispatch instead.
 */
package com.alibaba.wireless.container.prefetch;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.container.prefetch.model.PFMtopApi;
import com.alibaba.wireless.container.prefetch.model.PFMtopConfig;
import com.alibaba.wireless.container.prefetch.model.PFV3Task;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.nav.util.UrlParser;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.net.filter.AlibabaSellerFilterManagerImpl;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.util.AliSettings;
import com.alibaba.wireless.util.AppUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mtopsdk.mtop.intf.Mtop;

public class PFMtop {

    private static transient ISurgeon $surgeonFlag;
    public static final String PF_NEW_CONFIG_KEY = "prefetchConfigurationV2";
    /**
     * These names are always part of a request's whiteListParams. When a config lists no names of
     * its own, this list is used alone.
     */
    public static List<String> defaultExcludeParams = Arrays.asList(
            "aliETag", "responseClass", "MOCK_DATA", "RESPONSE_DATA_KEY", "NetRequest-Track-Key",
            "traceId", "URL", "pageLifecycleId", "__track_uuid", "prefetchParams", "wrapAliEtag",
            "nav_url", "UseCacheBeforeNetRequest", "UseCacheAfterNetRequestFail", "spm", "enable_loadmore"
    );
    public static String PF_GROUP_NAME = "com.alibaba.mobile.prefetch";
    /**
     * This map is static and shared by all callers. prefetchPagePrefetchEnable looks pages up by
     * the UrlParser.getUrl form of the Uri, so registerPageEnable callers must pass keys in that
     * same form for a veto to take effect.
     */
    public static Map<String, IPagePrefetchEnable> pageEnablePrefetchMap = new HashMap<>();
    private static final String TAG = "PFMtop";
    /**
     * Stays null until parseConfigV3 succeeds; while it is null, prefetchIfHitV3 does nothing.
     */
    private List<PFV3Task> tasks;
    private boolean enableV3Prefetch;
    /**
     * Set once checkFilter has installed the filter manager; from then on checkFilter returns at
     * once.
     */
    private boolean isReplaceFilter;
    /**
     * A parameter value equal to exactly this string is replaced by the whole navigation Uri.
     */
    private static final String VALUE_NAV_URL = "$navUrl";
    /**
     * Matches ${name} placeholders whose name is letters and digits only. Group 1 is the name that
     * is looked up in the Uri query.
     */
    private static final String PATTERN_STRING = "\\$\\{([A-Za-z0-9]+)\\}";

    /**
     * Holder class: single is built the first time getInstance reads it, and JVM class
     * initialisation guarantees that this happens once.
     */
    private static class PFMtopInstance {
        private static final PFMtop single = new PFMtop();
    }

    /**
     * The configuration is read only here, so a later configuration change does not reach an
     * existing instance.
     */
    private PFMtop() {
        registerSpacex();
        // Mtop may not be initialised yet at this point; prefetchMtop calls checkFilter again
        // before each request.
        checkFilter();
    }

    public static PFMtop getInstance() {
        ISurgeon iSurgeon = $surgeonFlag;
        return (InstrumentAPI.support(iSurgeon, "1")) ? (PFMtop) iSurgeon.surgeon$dispatch("1", new Object[0]) : PFMtopInstance.single;
    }

    private void registerSpacex() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // Only a JSONObject result is parsed. A null or array result leaves V3 prefetch disabled.
        JSON config = SpacexServiceSupport.instance().getData(PF_GROUP_NAME, PF_NEW_CONFIG_KEY, null);
        if (config instanceof JSONObject) {
            parseConfigV3((JSONObject)config);
        }
    }

    public void registerPageEnable(String pageKey, IPagePrefetchEnable iPagePrefetchEnable) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, pageKey, iPagePrefetchEnable});
        } else {
            pageEnablePrefetchMap.put(pageKey, iPagePrefetchEnable);
        }
    }

    public void unRegisterPageEnable(String pageKey) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, pageKey});
        } else {
            pageEnablePrefetchMap.remove(pageKey);
        }
    }

    private void parseConfigV3(JSONObject config) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this, config});
            return;
        }
        // getBooleanValue yields false for a missing key, so a config without the flag disables V3
        // prefetch and leaves tasks as it was.
        enableV3Prefetch = config.getBooleanValue("enableV3Prefetch");
        if (!enableV3Prefetch) {
            return;
        }
        try {
            if (config.getJSONArray("tasks") == null) {
                return;
            }
            // The array is round-tripped through a JSON string so fastjson binds each element to
            // PFV3Task. A malformed array throws JSONException, which is logged, and tasks keeps
            // its previous value.
            this.tasks = JSONObject.parseArray(config.getJSONArray("tasks").toJSONString(), PFV3Task.class);
        } catch (JSONException e) {
            Log.e(TAG, "parseConfigV3: ", e);
        }
    }

    /**
     * Has a body only through surgeon$dispatch; otherwise the call does nothing.
     */
    @Deprecated
    public void setPrefetchTag(Uri uri, Intent intent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this, uri, intent});
        }
    }

    /**
     * Like setPrefetchTag, this does something only when dispatched; otherwise it is a no-op.
     */
    @Deprecated
    public void prefetchIfHitV2(Uri uri, Intent intent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            iSurgeon.surgeon$dispatch("7", new Object[]{this, uri, intent});
        }
    }

    public void prefetchIfHitV3(Uri uri, Intent intent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{this, uri, intent});
        } else if (!enableV3Prefetch || tasks == null) {
        } else {
            // Each matching task sends its own request, so two tasks that match one Uri produce
            // two prefetches.
            for (PFV3Task task : tasks) {
                if ("navBefore".equals(task.getTrigger()) && "mtop".equals(task.getType())) {
                    if (matchPageUrl(uri, task)) {
                        if (pagePrefetchEnable(uri)) {
                            PFMtopConfig config = task.getConfig();
                            // A task missing its api name or its version is skipped silently.
                            if (!TextUtils.isEmpty(config.getApi()) && !TextUtils.isEmpty(config.getVersion())) {
                                prefetchMtop(config, uri);
                            }
                        } else {
                            continue;
                        }
                    } else {
                        continue;
                    }
                }
            }
        }
    }

    public void prefetchMtop(PFMtopConfig config, Uri navUri) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            iSurgeon.surgeon$dispatch("9", new Object[]{this, config, navUri});
        } else {
            // autoTimer defaults to false, so the config's parameters are resolved against navUri.
            prefetchMtop(config, navUri, false);
        }
    }

    public void prefetchMtop(PFMtopConfig config, Uri navUri, boolean autoTimer) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            iSurgeon.surgeon$dispatch("10", new Object[]{this, config, navUri, Boolean.valueOf(autoTimer)});
        } else {
            // No prefetch callback is attached.
            prefetchMtop(config, navUri, autoTimer, null);
        }
    }

    public void prefetchMtop(PFMtopConfig config, Uri navUri, boolean autoTimer, final NetRequest.IPrefetchCallBack iPrefetchCallBack) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "11")) {
            iSurgeon.surgeon$dispatch("11", new Object[]{this, config, navUri, Boolean.valueOf(autoTimer), iPrefetchCallBack});
            return;
        }
        // Repeated here because Mtop may have finished initialising after the constructor ran.
        checkFilter();
        PFMtopApi api = new PFMtopApi();
        api.API_NAME = config.getApi();
        api.VERSION = config.getVersion();
        api.NEED_ECODE = config.isNeedEcode();
        api.NEED_SESSION = config.isNeedSession();
        JSONObject obj = config.getApiParams();
        if (obj != null && !obj.isEmpty()) {
            // With autoTimer set, the params are copied verbatim, so $name and ${name}
            // placeholders are not resolved.
            if (autoTimer) {
                api.putAll(obj);
            } else {
                for (Map.Entry<String, Object> entry : obj.entrySet()) {
                    // The params and fcArgs objects are resolved and stored as JSON strings; every
                    // other entry goes through fillParam.
                    if ("params".equals(entry.getKey()) && entry.getValue() instanceof JSONObject) {
                        api.put("params", nestedParams((JSONObject)entry.getValue(), navUri));
                    } else if ("fcArgs".equals(entry.getKey()) && entry.getValue() instanceof JSONObject) {
                        api.put("fcArgs", fillFcArgs((JSONObject) entry.getValue(), navUri));
                    } else {
                        fillParam(entry, navUri, api);
                    }
                }
            }
        }
        // isGray is put after the config params, so a config entry with that name is overwritten.
        api.put("isGray", AliSettings.TAO_SDK_DEBUG);
        NetRequest.PrefetchParams prefetchParams = new NetRequest.PrefetchParams();
        long expireTime = config.getExpireTime();
        // A zero or negative expiry falls back to 5000. For example, expireTime 0 gives 5000,
        // while 3000 stays 3000.
        if (expireTime <= 0) {
            prefetchParams.expireTime = 5000;
        } else {
            prefetchParams.expireTime = expireTime;
        }
        List<String> ps = config.getWhiteListParams();
        // A configured list gets the default names appended to it; with no configured list, the
        // shared default list is used as is.
        if (ps == null || ps.isEmpty()) {
            prefetchParams.whiteListParams = defaultExcludeParams;
        } else {
            ps.addAll(defaultExcludeParams);
            prefetchParams.whiteListParams = ps;
        }
        NetService netService = (NetService) ServiceManager.get(NetService.class);
        NetRequest _request = new NetRequest(api, MtopResponseData.class, prefetchParams);
        if (iPrefetchCallBack != null) {
            _request.setPrefetchCallBack(iPrefetchCallBack);
        }
        // The listener only logs that a response arrived; the result itself is not read here.
        netService.asynConnect(_request, new NetDataListener() {
            private static transient ISurgeon $surgeonFlag;

            public void onDataArrive(NetResult result) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "2")) {
                    iSurgeon.surgeon$dispatch("2", new Object[]{this, result});
                    return;
                }
                com.alibaba.wireless.core.util.Log.d("NetServiceSupportByMtopSDK", "\u8fd9\u91cc\u662f\u9884\u8bf7\u6c42\u7684\u56de\u8c03\u8fd4\u56de");
            }

            public void onProgress(String from, int i1, int i2) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    iSurgeon.surgeon$dispatch("1", new Object[]{this, from, Integer.valueOf(i1), Integer.valueOf(i2)});
                }
            }
        });
    }

    private boolean matchPageUrl(Uri uri, PFV3Task task) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "12")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("12", new Object[]{this, uri, task})).booleanValue();
        }
        // Each URL filter is matched as a substring of the full Uri string. The first filter that
        // matches decides the result, even if its query check then fails.
        List<String> urls = task.getUrlFilter();
        for (String u : urls) {
            if (uri.toString().contains(u)) {
                String query = uri.getQuery();
                List<String> queries = task.getQueryFilter();
                // A Uri without a query, or a task without query filters, matches on the URL
                // alone.
                if (TextUtils.isEmpty(query) || queries == null || queries.isEmpty()) {
                    return true;
                }
                boolean matchQuery = true;
                // Every non-empty query filter must appear as a substring of the raw query. For
                // example, query a=1&b=2 with filters [a=1, c] fails on c.
                for (String q : queries) {
                    if (!(TextUtils.isEmpty(q) || query.contains(q))) {
                        matchQuery = false;
                        break;
                    }
                }
                return matchQuery;
            }
        }
        return false;
    }

    private boolean pagePrefetchEnable(Uri pageUri) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "13")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("13", new Object[]{this, pageUri})).booleanValue();
        }
        // Only pages that registered a callback under this key can veto a prefetch; all other
        // pages default to true.
        String key = UrlParser.getUrl(pageUri.toString());
        IPagePrefetchEnable enable = pageEnablePrefetchMap.get(key);
        if (enable == null) {
            return true;
        }
        return enable.pagePrefetchEnable(pageUri);
    }

    /**
     * Resolves each entry through fillParam into a fresh object and returns it as a JSON string.
     * Deeper nested objects are treated by fillParam as single values.
     */
    private String nestedParams(JSONObject obj, Uri uri) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "14")) {
            return (String) iSurgeon.surgeon$dispatch("14", new Object[]{this, obj, uri});
        }
        JSONObject innerParams = new JSONObject();
        for (Map.Entry<String, Object> entry2 : obj.entrySet()) {
            fillParam(entry2, uri, innerParams);
        }
        return innerParams.toJSONString();
    }

    /**
     * Works like nestedParams but goes one level deeper: a params object inside fcArgs is itself
     * resolved and stored as a JSON string.
     */
    private String fillFcArgs(JSONObject obj, Uri uri) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "15")) {
            return (String) iSurgeon.surgeon$dispatch("15", new Object[]{this, obj, uri});
        }
        JSONObject innerParams = new JSONObject();
        for (Map.Entry<String, Object> entry2 : obj.entrySet()) {
            if ("params".equals(entry2.getKey()) && entry2.getValue() instanceof JSONObject) {
                innerParams.put("params", nestedParams((JSONObject)entry2.getValue(), uri));
            } else {
                fillParam(entry2, uri, innerParams);
            }
        }
        return innerParams.toJSONString();
    }

    private void fillParam(Map.Entry<String, Object> entry, Uri uri, Map<String, Object> jsonObject) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "16")) {
            iSurgeon.surgeon$dispatch("16", new Object[]{this, entry, uri, jsonObject});
            return;
        }
        // Entry values must be non-null, since toString is called on them.
        String original = entry.getValue().toString();
        String key = entry.getKey();
        // A value of the form $name (longer than one character and not starting with ${) takes a
        // single query parameter. For example, $offerId with ?offerId=12 stores 12; if the
        // parameter is missing or empty, the key is left out entirely.
        if (original.length() > 1 && original.startsWith("$") && !original.startsWith("${")) {
            if (VALUE_NAV_URL.equals(original)) {
                jsonObject.put(key, uri.toString());
                return;
            }
            // Strips the leading $ to get the query parameter name.
            String value = uri.getQueryParameter(original.substring(1));
            if (value != null && value.length() > 0) {
                jsonObject.put(key, value);
            }
        } else {
            // Otherwise each ${name} is replaced by that query parameter, or by an empty string
            // when it is absent. For example, id_${a}_${b} with ?a=1 gives id_1_.
            Pattern pattern2 = Pattern.compile(PATTERN_STRING);
            Matcher matcher = pattern2.matcher(original);
            StringBuffer buf = new StringBuffer();
            while (matcher.find()) {
                String var = matcher.group(1);
                String value = uri.getQueryParameter(var);
                if (value == null) {
                    value = "";
                }
                // quoteReplacement keeps any $ or backslash in a parameter value literal instead
                // of reading it as a group reference.
                matcher.appendReplacement(buf, Matcher.quoteReplacement(value));
            }
            matcher.appendTail(buf);
            // When nothing was replaced, the original value object is stored, so numbers and
            // booleans keep their type instead of turning into strings.
            if (!buf.toString().equals(original)) {
                jsonObject.put(key, buf.toString());
            } else {
                jsonObject.put(key, entry.getValue());
            }
        }
    }

    private void checkFilter() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "17")) {
            iSurgeon.surgeon$dispatch("17", new Object[]{this});
        } else if (!this.isReplaceFilter) {
            // Uses the Mtop instance with id INNER, bound to the application context.
            Mtop mtopInstance = Mtop.instance("INNER", AppUtil.getApplication());
            // The filter is replaced only once Mtop is initialised. If it already uses
            // AlibabaSellerFilterManagerImpl, the flag stays false and the check repeats on the next
            // call.
            if (mtopInstance.isInited() && !(mtopInstance.getMtopConfig().filterManager instanceof AlibabaSellerFilterManagerImpl)) {
                mtopInstance.getMtopConfig().filterManager = new AlibabaSellerFilterManagerImpl();
                this.isReplaceFilter = true;
            }
        }
    }
}
