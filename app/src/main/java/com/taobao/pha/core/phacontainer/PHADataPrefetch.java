/*
 * Prefetches data for a page before the page asks for it. First, each entry of the data config
 * array has its ${queryParams.x}, ${url}, ${cookie.x} and ${env.x} templates filled in, in keys
 * and string values, from the page Uri, the page's cookies and the PHA environment. Then the
 * entries of type mtop are sent through MtopRequest. While a request runs, prefetchState marks its
 * "key" as pending; the result is stored under that key in prefetchData. A consumer checks
 * isPendingRequest and queues a callback with addPendingCallback. When the request answers,
 * firePendingCallbacks hands the data, or a failure, to the queued callbacks and drops the stored
 * data.
 */
package com.taobao.pha.core.phacontainer;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.IPHALoggerHandler;
import com.taobao.pha.core.PHAEnvironment;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.mtop.MtopRequest;
import com.taobao.pha.core.utils.CommonUtils;
import com.taobao.pha.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PHADataPrefetch {

    static {
        Dog.watch(254, "com.taobao.android:pha-core");
    }

    static final String TAG = "PHADataPrefetch";

    /**
     * Support template pattern: ${type.key}
     */
    static final Pattern PATTERN = Pattern.compile("\\$\\{(queryParams|url|cookie|env)\\.?(\\w+)?\\}");

    static final String PENDING = "pending";

    /**
     * An entry where any of these is missing or empty is logged and skipped, and it is not counted
     * in dataPrefetchCount.
     */
    static final String[] requiredKeys = {"key", "api", "v"};

    /**
     * The request Uri.
     */
    private final Uri uri;

    /**
     * The key-value data map of pre-fetch.
     */
    public final Map<String, String> prefetchData;

    /**
     * The key-state map of pre-fetch.
     */
    private final Map<String, String> prefetchState;

    /**
     * The data callback list map.
     */
    private final Map<String, List<IDataCallback<String>>> pendingCallbacks;

    /**
     * dataPrefetchCount counts requests actually sent. The success and fail counts rise later in
     * the request callbacks, so right after construction they may still be zero.
     */
    public int dataPrefetchSuccessCount = 0;
    public int dataPrefetchFailCount = 0;
    public int dataPrefetchCount = 0;

    /**
     * Constructor.
     *
     * @param uri        The request Uri.
     * @param dataConfig The data prefetch configuration.
     */
    PHADataPrefetch(Uri uri, JSONArray dataConfig) {

        this.prefetchData = new HashMap<>();
        this.prefetchState = new HashMap<>();
        this.pendingCallbacks = new HashMap<>();

        this.uri = uri;
        // Templates are compiled in place before the loop, so the params given to MtopRequest and
        // to report already hold the substituted values.
        compileTemplate(dataConfig);

        for (int i = 0; i < dataConfig.size(); i++) {

            JSONObject params = dataConfig.getJSONObject(i);
            if (params != null) {
                String prefetchType = params.getString("prefetch_type");
                // A missing or empty prefetch_type defaults to mtop. Entries of any other type are
                // only reported, not fetched.
                if (TextUtils.isEmpty(prefetchType)) {
                    prefetchType = "mtop";
                }
                if (TextUtils.equals(prefetchType, "mtop")) {
                    prefetchMtopRequest(params);
                }
            }

                //上报相关
                report(params);
            }

        }

    private void prefetchMtopRequest(JSONObject params) {

        if (params == null) {
            return;
        }

        //Check the required parameters.
        for (String key : requiredKeys) {
            if (TextUtils.isEmpty(params.getString(key))) {
                LogUtils.loge(TAG, "Parameter \"" + key + "\" not exists.");
                return;
            }
        }

        this.dataPrefetchCount++;

        final String key = params.getString("key");

        // The key is marked pending before the request starts, so a consumer that arrives while it
        // runs can queue a callback. A second entry with the same key overwrites this state and
        // shares the same callback list.
        this.prefetchState.put(key, PENDING);

        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.request(params, new IDataCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // The data is stored before the state is cleared and the callbacks fire, because
                // firePendingCallbacks reads it from prefetchData. If no callbacks are queued, the
                // data stays in the map for direct reads.
                prefetchData.put(key, data);
                prefetchState.remove(key);
                firePendingCallbacks(key);
                dataPrefetchSuccessCount++;
            }

            @Override
            public void onFail(String errorMsg) {
                dataPrefetchFailCount++;
                // No data is stored on failure, so each queued callback receives onFail.
                prefetchState.remove(key);
                firePendingCallbacks(key);
                LogUtils.loge(TAG, "data prefetch failed: " + errorMsg);
            }
        });

    }

    private boolean containsTemplateExpression(String value) {
        return PATTERN.matcher(value).find();
    }

    private static String compileTemplateExpression(String value, TemplateExpressionDataSource dataSource) {

        Matcher matcher = PATTERN.matcher(value);
        StringBuffer buffer = new StringBuffer();

        while (matcher.find()) {

            String type = matcher.group(1);
            String key = matcher.group(2);

            // A placeholder that cannot be resolved becomes an empty string rather than staying in
            // place. This covers a null uri, an absent parameter, cookie or env entry, and a
            // key-less cookie or env template.
            String replaceValue = "";

            //如果是${queryParams.xxx}则获取url中的query部分数据
            switch (type) {
                case "queryParams":
                    if (dataSource.uri != null) {
                        //如果是${queryParams}这种场景则默认是整体query部分的数据
                        if (key == null) {
                            // The whole query is used still encoded, for example "a=1&b=x%20y".
                            String query = dataSource.uri.getEncodedQuery();
                            if (!TextUtils.isEmpty(query)) {
                                replaceValue = query;
                            }
                        } else if (!TextUtils.isEmpty(dataSource.uri.getQueryParameter(key))) {
                            // getQueryParameter returns the decoded value of the first parameter
                            // with this name.
                            replaceValue = dataSource.uri.getQueryParameter(key);
                        }
                    }
                    break;
                case "url":
                    if (dataSource.uri != null) {
                        replaceValue = dataSource.uri.toString();
                    }
                    break;
                case "cookie":
                    if (key != null && dataSource.cookiePairs != null && dataSource.cookiePairs.containsKey(key)) {
                        replaceValue = dataSource.cookiePairs.get(key);
                    }
                    break;
                case "env":
                    if (key != null && dataSource.env != null) {
                        String data = dataSource.env.getString(key);
                        if (data != null) {
                            replaceValue = data;
                        }
                    }
                    break;
                default:
                    break;
            }

            // quoteReplacement makes $ and \ in the value literal instead of being read as group
            // references.
            matcher.appendReplacement(buffer, replaceValue == null ? "" : Matcher.quoteReplacement(replaceValue));
        }

        matcher.appendTail(buffer);
        return buffer.toString();
    }

    /**
     * Recursion to get values in json，compiling template；
     *
     * @param object The json object
     * @param source The data source
     */
    private void recursionObjectValue(final JSONObject object, TemplateExpressionDataSource source) {
        if (object == null) {
            return;
        }

        // Renamed keys and new values are collected first and written back after the loop, because
        // changing the object while iterating its entry set is not allowed.
        ArrayList<String> arrayList = new ArrayList<>();
        Map<String, Object> ht = new HashMap<>();

        for (Map.Entry<String, Object> entry : object.entrySet()) {

            String key = entry.getKey();
            String newKey = key;
            if (containsTemplateExpression(newKey)) {
                newKey = compileTemplateExpression(key, source);
            }

            Object valueObject = entry.getValue();
            if (valueObject instanceof String) {
                String value = (String) valueObject;
                // Only strings and nested JSONObjects are compiled. A nested object is changed in
                // place, and the contents of a JSONArray are left untouched.
                valueObject = compileTemplateExpression(value, source);
            } else if (valueObject instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) valueObject;
                recursionObjectValue(jsonObject, source);
            }
            if (!newKey.equals(key)) {
                arrayList.add(key);
                // If two keys compile to the same name, the later one in iteration order wins.
                ht.put(newKey, valueObject);
            } else {
                ht.put(key, valueObject);
            }
        }

        //remove the original(error key)
        for (String key : arrayList) {
            object.remove(key);
        }

        for (Map.Entry<String, Object> entry : ht.entrySet()) {
            object.put(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Compile the template data in json.
     *
     * @param dataConfig The data config array.
     */
    private void compileTemplate(JSONArray dataConfig) {

        // Cookies are looked up for the page url. A null uri gives an empty url string.
        String url = uri == null ? "" : uri.toString();
        Map<String, String> cookiePairs = CommonUtils.getCookie(url);
        JSONObject env = PHAEnvironment.getPHAEnvironment(null);
        TemplateExpressionDataSource dataSource = new TemplateExpressionDataSource(uri, cookiePairs, env);

        for (int i = 0; i < dataConfig.size(); i++) {

            JSONObject object = dataConfig.getJSONObject(i);
            if (object != null) {
                try {
                    // A failure in one entry is logged. That entry is left as far as compilation
                    // got and is still sent by the constructor, and the other entries are still
                    // compiled.
                    recursionObjectValue(object, dataSource);
                } catch (Throwable e) {
                    LogUtils.loge(TAG, e.toString());
                }
            }
        }
    }

    /**
     * Check the Pending state of the long-running request.
     *
     * @param key The key of prefetch request.
     * @return True means the request is running.
     */
    public boolean isPendingRequest(String key) {
        // Returns true only between the start of prefetchMtopRequest and the request's callback.
        // Unknown keys and finished requests give false.
        return PENDING.equals(this.prefetchState.get(key));
    }

    /**
     * Append the callback for the request.
     *
     * @param key      The request key.
     * @param callback The data callback.
     */
    public void addPendingCallback(String key, IDataCallback<String> callback) {
        // The state is not checked here. A callback added after its request finished runs only if
        // another request with the same key completes later, so checking isPendingRequest first is
        // needed for it to be answered.
        List<IDataCallback<String>> callbacks = this.pendingCallbacks.get(key);
        if (callbacks != null) {
            callbacks.add(callback);
        } else {
            callbacks = new ArrayList<>();
            callbacks.add(callback);
            this.pendingCallbacks.put(key, callbacks);
        }
    }

    /**
     * Fire all pending request.
     *
     * @param key The request key.
     */
    private void firePendingCallbacks(String key) {
        List<IDataCallback<String>> callbacks = this.pendingCallbacks.get(key);
        if (callbacks != null) {
            String data = this.prefetchData.get(key);
            for (IDataCallback<String> callback : callbacks) {
                if (callback == null) {
                    continue;
                }
                if (data == null) {
                    callback.onFail("The key(" + key + ") has no prefetched data.");
                } else {
                    callback.onSuccess(data);
                }
            }

            // The data is used once. When callbacks were queued, both the stored value and the
            // list are cleared, so later consumers of the key get nothing unless it is fetched
            // again.
            this.prefetchData.remove(key);
            callbacks.clear();
        }
    }

    private void report(JSONObject option) {
        PHAGlobal pha = PHAGlobal.instance();
        if (pha != null) {
            IPHALoggerHandler loggerHandler = pha.loggerHandler();
            if (loggerHandler != null) {
                JSONObject data = new JSONObject();
                if (this.uri != null) {
                    data.put("url", this.uri.toString());
                }
                if (option != null) {
                    data.put("option", option.toJSONString());
                }
                // Each config entry is reported as an alarm success whatever the request's
                // outcome, with the option already template-compiled.
                loggerHandler.reportAlarmSuccess("PHA", "prefetchData", data.toJSONString());
            }
        }
    }

    private static class TemplateExpressionDataSource {

        static {
            Dog.watch(254, "com.taobao.android:pha-core");
        }

        /**
         * the request uri
         */
        public final Uri uri;

        /**
         * the cookie of the uri
         */
        public final Map<String, String> cookiePairs;

        public final JSONObject env;

        /**
         * Holds the three sources shared by every template in one compileTemplate pass.
         */
        TemplateExpressionDataSource(Uri uri, Map<String, String> cookiePairs, JSONObject env) {
            this.uri = uri;
            this.cookiePairs = cookiePairs;
            this.env = env;
        }
    }

}
