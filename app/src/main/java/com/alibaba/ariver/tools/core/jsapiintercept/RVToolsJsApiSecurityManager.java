/*
 * Decides which JSAPI calls may be reported to the IDE and strips private request headers from
 * what is reported. A call qualifies only when the global switch is on, its name lacks the
 * internal prefix and is not in the built-in internal set, and it is not in the blacklist read
 * from config. The switch is read at construction with this object registered as change listener,
 * so onChange keeps it current; the blacklist is read once. Header stripping applies only to
 * httpRequest and request and edits clones.
 */
package com.alibaba.ariver.tools.core.jsapiintercept;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * jsapi通信安全管理器，用于管控数据通信安全性
 * 主要功能有:
 * 1. 判断jsapi是否可以反馈给ide
 * 2. 判断jsapi中是否有敏感数据，如果有需要过滤
 */
@Keep
public class RVToolsJsApiSecurityManager implements RVConfigService.OnConfigChangeListener {

    private static final String LOG_TAG = "RVTools_RVToolsJsApiSecurityManager";

    /**
     * rvtools mock jsapi的开关
     */
    private static final String KEY_RVTOOLS_MOCK_JSAPI_GLOBAL = "ta_rvtools_jsapi_mock_global_switch";
    /**
     * rvtools中的黑名单，通过配置下发
     */
    private static final String KEY_RVTOOLS_MOCK_JSAPI_BLACK_LIST = "ta_rvtools_jsapi_blklist";

    /**
     * Volatile so the double-checked getInstance never hands out a half-built instance.
     */
    private static volatile RVToolsJsApiSecurityManager sInstance;

    /**
     * nbcomponent前缀的jsapi
     */
    private static final String ALI_INTERNAL_JS_API_PREFIX = "NBComponent";

    /**
     * Exact, case-sensitive names of framework calls that are never treated as user calls.
     */
    private static final Set<String> sInternalJsApiSet = new HashSet<>();

    /**
     * Filled from config once, when the singleton is built.
     */
    private static final Set<String> sBlackJsApiSet = new HashSet<>();

    /**
     * 全局开关，用于控制是否发送到ide
     */
    private AtomicBoolean mEnableNotifyIde = new AtomicBoolean(true);

    static {
        Dog.watch(565, "com.alibaba.ariver:tools");
        sInternalJsApiSet.add("internalAPI");
        sInternalJsApiSet.add("remoteLog");
        sInternalJsApiSet.add("onAppPerfEvent");
        sInternalJsApiSet.add("trackerConfig");
        sInternalJsApiSet.add("getConfig4Appx");
        sInternalJsApiSet.add("setTabBar");
        sInternalJsApiSet.add("setTitle");
        sInternalJsApiSet.add("getTitleAndStatusbarHeight");
        sInternalJsApiSet.add("restorePullToRefresh");
        sInternalJsApiSet.add("showLoading");
        sInternalJsApiSet.add("hideLoading");
        sInternalJsApiSet.add("toast");
        sInternalJsApiSet.add("switchTab");
        sInternalJsApiSet.add("registerWorker");
        sInternalJsApiSet.add("handleLoggingAction");
        sInternalJsApiSet.add("setAppxVersion");
        sInternalJsApiSet.add("reportTinyData");
    }

    private RVToolsJsApiSecurityManager() {
        // Runs on the first getInstance call, which therefore performs both config reads.
        initBlackJsApiList();
        initGlobalSwitch();
    }

    public static RVToolsJsApiSecurityManager getInstance() {
        if (sInstance == null) {
            synchronized (RVToolsJsApiSecurityManager.class) {
                if (sInstance == null) {
                    sInstance = new RVToolsJsApiSecurityManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 初始化黑名单中的jsapi
     */
    private void initBlackJsApiList() {
        RVConfigService configService = RVProxy.get(RVConfigService.class);
        JSONArray array = configService.getConfigJSONArray(KEY_RVTOOLS_MOCK_JSAPI_BLACK_LIST);
        // Empty entries are skipped, and duplicates collapse in the set.
        if (array != null && array.size() > 0) {
            for (int i = 0; i < array.size(); i++) {
                String str = array.getString(i);
                if (!TextUtils.isEmpty(str)) {
                    sBlackJsApiSet.add(str);
                }
            }
        }
    }

    private void initGlobalSwitch() {
        RVConfigService configService = RVProxy.get(RVConfigService.class);
        // Passing this registers the listener; the default argument "false" turns the switch off,
        // which overrides the field's initial true.
        String enableMockJsApiConfig = configService.getConfig(KEY_RVTOOLS_MOCK_JSAPI_GLOBAL, "false", this);
        // Only "true" or "yes", in any letter case, turn the switch on; e.g. "YES" enables it,
        // while "1" or null disables it.
        mEnableNotifyIde.set("true".equalsIgnoreCase(enableMockJsApiConfig) || "yes".equalsIgnoreCase(enableMockJsApiConfig));
    }

    /**
     * 判断jsapi是否可以反馈给ide
     *
     * @param jsApiCallContext
     * @return
     */
    public boolean canNotifyIde(final NativeCallContext jsApiCallContext) {
        if (!isGlobalSwitchOn()) {
            return false;
        }
        // For example, a "getLocation" call that is not blacklisted passes, while
        // "NBComponentRender" or "toast" fail as internal calls.
        boolean result = isUserJsApiCall(jsApiCallContext) && !isBlackListJsApi(jsApiCallContext);
        if (result) {
            RVLogger.d(LOG_TAG, "can notify ide, for jsapi=" + jsApiCallContext.getName());
        }
        return result;
    }

    /**
     * 判断jsapi是否是用户调用，不是系统jsapi
     *
     * @param jsApiCallContext
     * @return
     */
    public boolean isUserJsApiCall(NativeCallContext jsApiCallContext) {
        String jsApi = jsApiCallContext.getName();
        // The prefix test is case-sensitive.
        if (jsApi.startsWith(ALI_INTERNAL_JS_API_PREFIX)) {
            return false;
        }
        return !sInternalJsApiSet.contains(jsApi);
    }

    /**
     * 判断是否黑名单jsapi。黑名单中的jsapi，不会反馈给ide
     *
     * @param jsApiCallContext
     * @return
     */
    private boolean isBlackListJsApi(NativeCallContext jsApiCallContext) {
        String jsApi = jsApiCallContext.getName();
        return sBlackJsApiSet.contains(jsApi);
    }


    @Override
    public void onChange(String value) {
        // Applies the same rule as initGlobalSwitch to each new config value.
        mEnableNotifyIde.set("true".equalsIgnoreCase(value) || "yes".equalsIgnoreCase(value));
    }

    private boolean isGlobalSwitchOn() {
        return mEnableNotifyIde.get();
    }

    public JSONObject removePrivateHeadersIfNeeded(String jsApiName, JSONObject jsonObject) {
        // For any other API name, the input object itself is returned untouched.
        if (!"httpRequest".equalsIgnoreCase(jsApiName) && !"request".equalsIgnoreCase(jsApiName)) {
            return jsonObject;
        }
        Object headers = jsonObject.get("headers");
        // Headers may come as an array of single header objects or as one name-to-value object;
        // any other type is returned as is.
        if (headers instanceof JSONArray) {
            return handleArrayHeaders(jsonObject,(JSONArray) headers);
        } else if (headers instanceof JSONObject) {
            return handleJsonObjectHeaders(jsonObject,(JSONObject) headers);
        }
        return jsonObject;
    }

    private JSONObject handleArrayHeaders(JSONObject jsonObject, JSONArray rawHeaders) {
        if (rawHeaders != null && rawHeaders.size() > 0) {
            // The outer object and the headers array are cloned and the clone is edited and
            // returned; an empty or absent array returns the original.
            jsonObject = (JSONObject) jsonObject.clone();
            JSONArray headers = (JSONArray) rawHeaders.clone();
            jsonObject.put("headers", headers);
            Iterator<Object> iterator = headers.iterator();
            while (iterator.hasNext()) {
                Object next = iterator.next();
                // Drops the whole entry when any of its keys is private, e.g.
                // [{"Referer":"a"},{"Accept":"b"}] becomes [{"Accept":"b"}]; non-object entries
                // stay.
                if (isPrivateHeader(next)) {
                    iterator.remove();
                }
            }
        }
        return jsonObject;
    }

    private JSONObject handleJsonObjectHeaders(JSONObject jsonObject, JSONObject headers) {
        if (headers != null && !headers.isEmpty()) {
            jsonObject =(JSONObject) jsonObject.clone();
            JSONObject cleanHeaders = (JSONObject) headers.clone();
            // Removing through the key-set iterator deletes the entry from the cloned map, e.g.
            // {"Cookie":"x","Accept":"y"} becomes {"Accept":"y"}.
            Iterator<String> iterator = cleanHeaders.keySet().iterator();
            while (iterator.hasNext()) {
                if (isPrivateHeaderKey(iterator.next())) {
                    iterator.remove();
                }
            }
            jsonObject.put("headers", cleanHeaders);
        }
        return jsonObject;
    }

    private boolean isPrivateHeader(Object next) {
        if (!(next instanceof JSONObject)) {
            return false;
        }
        JSONObject header = (JSONObject) next;
        Set<String> keySet = header.keySet();
        for (String key : keySet) {
            if (isPrivateHeaderKey(key)) {
                return true;
            }
        }
        return false;
    }

    private boolean isPrivateHeaderKey(String key) {
        // Null or empty keys count as public.
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        // All checks are case-insensitive prefix matches. "cookie" also catches "Cookie2".
        key = key.toLowerCase(Locale.ROOT);
        if (key.startsWith("su584")) {
            return true;
        }
        if (key.startsWith("x-release-type")) {
            return true;
        }
        if (key.startsWith("x-ldcid-level")) {
            return true;
        }
        if (key.startsWith("x-user-group")) {
            return true;
        }
        if (key.startsWith("referer")) {
            return true;
        }
        if (key.startsWith("cookie")) {
            return true;
        }
        if (key.startsWith("set-cookie")) {
            return true;
        }
        return false;
    }
}
