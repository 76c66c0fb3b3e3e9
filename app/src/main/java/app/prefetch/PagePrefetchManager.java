/*
 * Sends mtop network prefetches for a page just before navigation to it, driven by a remote
 * configuration read once when the singleton is built. When V3 prefetch is enabled, the parsed
 * task list is scanned by prefetchBeforeNavigation. A task runs only if its trigger is
 * "navBefore", its type is "mtop", its URL and query filters match, and any registered page
 * enabler agrees. doPrefetch then builds the API, replaces $name and ${name} placeholders with
 * query values from the target URI, sets expiry and whitelist, and sends it asynchronously. The
 * mtop filter manager is installed lazily and retried on each prefetch until it succeeds.
 */
package app.prefetch;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.container.prefetch.IPagePrefetchEnable;
import com.alibaba.wireless.container.prefetch.model.PFMtopApi;
import com.alibaba.wireless.container.prefetch.model.PFMtopConfig;
import com.alibaba.wireless.container.prefetch.model.PFV3Task;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.nav.util.UrlTemplate;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.util.AppDebugFlags;
import com.alibaba.wireless.util.AppUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.alibaba.wireless.net.filter.AlibabaSellerFilterManagerImpl;
import mtopsdk.mtop.intf.Mtop;
import service.ServiceLocator;

/**
 * 页面级预请求
 */
public final class PagePrefetchManager {

    /**
     * Namespace passed to the config service when the constructor reads "prefetchConfigurationV2".
     */
    public static final String configNamespace = "com.alibaba.mobile.prefetch";

    // 预请求白名单中默认包含的参数
    public static final List<String> reservedParamKeys = Arrays
        .asList("aliETag", "responseClass", "MOCK_DATA", "RESPONSE_DATA_KEY", "NetRequest-Track-Key",
            "traceId", "URL", "pageLifecycleId", "__track_uuid", "prefetchParams", "wrapAliEtag",
            "nav_url",
            "UseCacheBeforeNetRequest", "UseCacheAfterNetRequestFail", "spm",
            "enable_loadmore"
        );

    /**
     * 页面 enabler，用来动态判断预请求是否生效
     * key: rawUrl
     */
    public static final HashMap<String, IPagePrefetchEnable> pageEnablers = new HashMap<>();

    /**
     * Set only when this class replaces the filter manager, so it stays false while mtop is
     * uninitialised or already uses that filter type, and installMtopFilter keeps checking.
     */
    public boolean filterInstalled;
    /**
     * Copied from "enableV3Prefetch"; while false, prefetchBeforeNavigation returns at once.
     */
    public boolean v3Enabled;
    /**
     * Stays null when V3 is off or parsing throws, which prefetchBeforeNavigation also treats as
     * no tasks.
     */
    public List<PFV3Task> v3Tasks;

    /**
     * The holder class is loaded on the first getInstance call, so the JVM creates INSTANCE once
     * without explicit locking.
     */
    public static final class InstanceHolder {
        public static final PagePrefetchManager INSTANCE = new PagePrefetchManager();
    }

    public static PagePrefetchManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Any config value that is not a JSON object leaves v3Enabled false and v3Tasks null.
     */
    public PagePrefetchManager() {
        JSON json = SpacexServiceSupport.instance().getData(configNamespace, "prefetchConfigurationV2", null);
        if (json instanceof JSONObject) {
            parseConfigV3((JSONObject) json);
        }
        installMtopFilter();
    }

    /**
     * The tasks array is serialised back to text and parsed into PFV3Task objects; on a
     * JSONException the error is logged, and v3Enabled stays true while v3Tasks stays null.
     */
    private void parseConfigV3(JSONObject jo) {
        v3Enabled = jo.getBooleanValue("enableV3Prefetch");
        if (v3Enabled) {
            try {
                JSONArray ja = jo.getJSONArray("tasks");
                v3Tasks = JSON.parseArray(ja.toJSONString(), PFV3Task.class);
            } catch (JSONException e) {
                Log.e("PFMtop", "parseConfigV3: ", e);
            }
        }
    }

    public final void installMtopFilter() {
        if (filterInstalled) {
            return;
        }
        Mtop mtop = Mtop.instance("INNER", AppUtil.getApplication());
        if (!mtop.isInited()) {
            return;
        }
        // An existing manager of this type is kept, but filterInstalled is not set, so this check
        // repeats on later calls.
        if (mtop.getMtopConfig().filterManager instanceof AlibabaSellerFilterManagerImpl) {
            return;
        }
        mtop.getMtopConfig().filterManager = new AlibabaSellerFilterManagerImpl();
        filterInstalled = true;
    }

    /**
     * Resolves one entry into jo in one of two forms. For "$itemId" with a URI ending
     * "?itemId=42", jo gets "42"; a missing or empty query value writes nothing. "$navUrl" writes
     * the whole URI. Other values use the ${name} form, where "id_${a}_${b}" with a=1 and b absent
     * gives "id_1_".
     */
    public final void resolveParam(Map.Entry<String, Object> entry, Uri uri, Map<String, Object> jo) {
        String value = entry.getValue().toString();
        String key = entry.getKey();
        if (value.length() > 1 && value.startsWith("$") && !value.startsWith("${")) {
            // 支持单个 value 里面 一个参数是个 $xxxx的

            if ("$navUrl".equals(value)) {
                jo.put(key, uri.toString());

            } else {
                String expValue = value.substring(1);
                String v = uri.getQueryParameter(expValue);
                if (v != null && v.length() > 0) {
                    jo.put(key, v);
                }
            }
        } else {
            // 这里就是用正则解决下 支持一个value中存在 多个 ${xxxxx}格式的参数
            Pattern p = Pattern.compile("\\$\\{([A-Za-z0-9]+)\\}");
            // Only letter and digit names match, so "${a_b}" is left as literal text.
            Matcher mc = p.matcher(value);
            StringBuffer sb = new StringBuffer();
            while (mc.find()) {
                String each = mc.group(1);
                // 没有命中的参数替换为空串
                String eachValue = uri.getQueryParameter(each);
                if (null == eachValue) {
                    eachValue = "";
                }
                // quoteReplacement makes any $ or backslash in a query value be inserted literally
                // instead of read as a group reference.
                mc.appendReplacement(sb, Matcher.quoteReplacement(eachValue));
            }
            mc.appendTail(sb);
            // When nothing was substituted, the original object is stored, so numbers and booleans
            // keep their type instead of becoming strings.
            if (!sb.toString().equals(value)) {
                jo.put(key, sb.toString());
            } else {
                jo.put(key, entry.getValue());
            }
        }
    }

    /**
     * Builds a fresh object and returns it as JSON text because "params" is sent as a string;
     * single-$ keys with no query value are left out.
     */
    public final String resolveParams(Uri uri, JSONObject params) {
        JSONObject replaced = new JSONObject();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            resolveParam(entry, uri, replaced);
        }

        return replaced.toJSONString();
    }

    /**
     * Like resolveParams, but a nested "params" object is resolved and stored as a JSON string
     * inside the returned JSON text.
     */
    private String resolveFcArgs(Uri uri, JSONObject fcArgs) {
        JSONObject replaced = new JSONObject();
        for (Map.Entry<String, Object> entry : fcArgs.entrySet()) {
            if ("params".equals(entry.getKey()) && entry.getValue() instanceof JSONObject) {
                replaced.put("params", resolveParams(uri, (JSONObject) entry.getValue()));
                continue;
            }
            resolveParam(entry, uri, replaced);
        }
        return replaced.toJSONString();
    }

    /**
     * 页面跳转前 检测到需要预请求就执行预请求
     */
    public final void prefetchBeforeNavigation(Uri uri, Intent intent) {
        if (!v3Enabled) {
            return;
        }
        if (v3Tasks == null) {
            return;
        }
        // Each matching task sends its own request, so one navigation can start several
        // prefetches.
        for (PFV3Task task : v3Tasks) {
            if (!"navBefore".equals(task.getTrigger())) {
                continue;
            }
            if (!"mtop".equals(task.getType())) {
                continue;
            }
            // The enabler is consulted only after the URL and query filters match.
            if (matchTaskPolicies(task, uri) && isPagePrefetchEnabled(uri)) {
                PFMtopConfig config = task.getConfig();
                // Tasks lacking an api name or version are skipped without a log.
                if (!TextUtils.isEmpty(config.getApi()) && !TextUtils.isEmpty(config.getVersion())) {
                    prefetch(config, uri);
                }
            }
        }
    }

    /**
     * URL filter: the URI passes if its text contains any one entry. Query filter: every non-empty
     * key must occur as a substring of the raw query, so ["offerId"] also accepts "?x=offerIdx". A
     * URI with no query, or an empty filter, passes this check.
     */
    private boolean matchTaskPolicies(PFV3Task task, Uri uri) {
        // urlFilter
        boolean matchUrlFilter = false;
        for (String policyUrl : task.getUrlFilter()) {
            if (uri.toString().contains(policyUrl)) {
                matchUrlFilter = true;
                break;
            }
        }
        if (!matchUrlFilter) {
            return false;
        }

        // queryFilter
        boolean matchedQueryFilters = true;
        String query = uri.getQuery();
        List<String> queryFilter = task.getQueryFilter();
        if (!TextUtils.isEmpty(query) && queryFilter != null && !queryFilter.isEmpty()) {
            for (String key : queryFilter) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                if (!query.contains(key)) {
                    matchedQueryFilters = false;
                    break;
                }
            }
        }
        if (!matchedQueryFilters) {
            return false;
        }
        return true;
    }

    // 页面没有注册 enabler 时默认开启预请求
    private boolean isPagePrefetchEnabled(Uri uri) {
        // Enablers are looked up by the URL in the form returned by stripQueryAndTrailingSlash, so
        // registrations in pageEnablers must use that same form.
        String rawUrl = UrlTemplate.stripQueryAndTrailingSlash(uri.toString());
        IPagePrefetchEnable enabler = pageEnablers.get(rawUrl);
        return enabler == null ? true : enabler.pagePrefetchEnable(uri);
    }

    private void prefetch(PFMtopConfig config, Uri uri) {
        prefetch(config, uri, false);
    }

    /**
     * With isRawParams true, apiParams are copied without placeholder substitution.
     */
    public final void prefetch(PFMtopConfig config, Uri uri, boolean isRawParams) {
        doPrefetch(config, uri, isRawParams, null);
    }

    @Deprecated
    public final void legacyNavigate(Uri uri, Intent intent) {
    }

    public final void doPrefetch(PFMtopConfig config, Uri uri, boolean isRawParams,
                            NetRequest.IPrefetchCallBack callBack) {
        // Called again here so the filter is installed if mtop was initialised after construction.
        installMtopFilter();
        final PFMtopApi api = new PFMtopApi();
        // system api
        api.API_NAME = config.getApi();
        api.VERSION = config.getVersion();
        api.NEED_ECODE = config.isNeedEcode();
        api.NEED_SESSION = config.isNeedSession();

        // process api params
        JSONObject apiParams = config.getApiParams();

        if (apiParams != null && !apiParams.isEmpty()) {
            if (isRawParams) {
                api.putAll(apiParams);
            } else {
                for (Map.Entry<String, Object> entry : apiParams.entrySet()) {
                    // params 以 json 字符串传递，所以单独拎出来处理
                    if ("params".equals(entry.getKey()) && entry.getValue() instanceof JSONObject) {
                        // The "params" and "fcArgs" objects go out as JSON strings; other entries
                        // are resolved directly into api.
                        api.put("params", resolveParams(uri, (JSONObject) entry.getValue()));
                        continue;
                    }
                    if ("fcArgs".equals(entry.getKey()) && entry.getValue() instanceof JSONObject) {
                        api.put("fcArgs", resolveFcArgs(uri, (JSONObject) entry.getValue()));
                        continue;
                    }

                    resolveParam(entry, uri, api);
                }
            }
        }

        // Put after the configured params, so it overrides any configured "isGray".
        api.put("isGray", AppDebugFlags.isGray); // for gray env

        final NetRequest.PrefetchParams prefetchParams = new NetRequest.PrefetchParams();

        // process expire
        long expire = config.getExpireTime();
        // The value is in milliseconds: 0 or -1 becomes 5000, and 3000 stays 3000.
        if (expire <= 0) {
            // 过期时间 <= 0 默认给5秒
            prefetchParams.expireTime = 5 * 1000;
        } else {
            prefetchParams.expireTime = expire;
        }

        // A configured whitelist has the reserved keys appended to it; with none configured, the
        // reserved keys are used alone.
        List<String> whiteList = config.getWhiteListParams();
        if (whiteList != null && !whiteList.isEmpty()) {
            whiteList.addAll(reservedParamKeys);
            prefetchParams.whiteListParams = whiteList;
        } else {
            prefetchParams.whiteListParams = reservedParamKeys;
        }

        final NetService netService = ServiceLocator.get(NetService.class);

        final NetRequest request = new NetRequest(api, MtopResponseData.class, prefetchParams);
        request.setMethodPost(config.isPostMethod());
        if (null != callBack) {
            request.setPrefetchCallBack(callBack);
        }
        // The call returns before any response arrives; the listener only logs it, and callBack is
        // attached only when one was given.
        netService.asynConnect(request, new PrefetchDataListener());
    }
}
