/*
 * Fires one mtop request ahead of page load, using the first entry of a list of prefetch
 * descriptors, and keeps its raw response text for later pickup. Before sending, the constructor
 * rewrites the data object of every descriptor in place, replacing ${queryParams.x}, ${url} and
 * ${cookie.x} placeholders with values taken from the page URL and its cookies. The response lands
 * in a CacheData whose latch opens when the result is set, so a reader on another thread can wait
 * for it. Counters record how many requests were started, succeeded and failed.
 */
package com.alibaba.wireless.container.zenlarex.preload;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.container.util.CommonUtils;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.ReflectUtil;

/**
 * 离线包预拉取 mtop 数据类
 */
public class CommonDataPrefetch {
    private static final String TAG = "CommonDataPrefetch";
    /**
     * Group 1 is the source (queryParams, url or cookie) and group 2 the optional word-character
     * name after the dot; "${queryParams.id}" gives "queryParams" and "id", while "${url}" leaves
     * group 2 null.
     */
    private static String regexString = "\\$\\{(queryParams|url|cookie)\\.?(\\w+)?\\}";
    private String url;
    public CacheData cacheData;
    public int dataPrefetchSuccessCount = 0;
    public int dataPrefetchFailCount = 0;
    public int dataPrefetchCount = 0;

    public CommonDataPrefetch(String url, List<DataPrefetches> dataPrefetch) {
        this.url = url;
        // Templates are compiled for every descriptor before the request is built, because
        // prefetchMtopRequest reads prefetch.data as already rewritten.
        compileTemplate(dataPrefetch);
        // 只拉取第一个
        if (dataPrefetch.size() > 0) {
            DataPrefetches first = dataPrefetch.get(0);
            prefetchMtopRequest(first);
        }
    }

    /**
     * mtop 请求
     */
    private void prefetchMtopRequest(final DataPrefetches prefetch) {
        dataPrefetchCount++;
        // A new CacheData is made for each request, so cacheData always holds the latch of the
        // latest request, which is what readers wait on.
        cacheData = new CacheData();
        MtopRequest request = new MtopRequest();
        request.setApiName(prefetch.api);
        // Version falls back to "1.0" when v is null or empty, and ecode is turned on only when it
        // is exactly 1.
        request.setVersion(TextUtils.isEmpty(prefetch.v) ? "1.0" : prefetch.v);
        request.setNeedEcode(prefetch.ecode == 1);
        Map<String, String> param = new HashMap<>();
        // isGray goes in first, so a descriptor data key with the same name overwrites it.
        param.put("isGray", String.valueOf(Global.isGray()));
        if (prefetch.data != null) {
            for (String key : prefetch.data.keySet()) {
                // Values are flattened with getString, so nested objects are sent as JSON text
                // rather than as structures.
                param.put(key, prefetch.data.getString(key));
            }
        }
        request.setData(ReflectUtil.convertMapToDataStr(param));

        final MtopBusiness business = MtopBusiness.build(Mtop.instance(Mtop.Id.INNER, AppUtil.getApplication()), request);
        business.ttid(AppUtil.getTTID());
        business.registerListener(new IRemoteBaseListener() { // 注册回调
            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                Log.d(TAG, "pure mtop error");
            }

            @Override
            public void onSuccess(int iCode, final MtopResponse mtopResponse, BaseOutDo baseOutDo, Object requestContext) {
                try {
                    if (cacheData != null) {
                        // setResult both stores the body and counts down the latch, waking a
                        // thread blocked in the helper; the bytes are decoded with the platform
                        // default charset.
                        cacheData.setResult(new String(mtopResponse.getBytedata()));
                    }
                    dataPrefetchSuccessCount++;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                // Failures only update the counter and log; the latch stays closed, so a reader
                // returns after its own wait timeout.
                dataPrefetchFailCount++;
                com.alibaba.wireless.core.util.Log.d(TAG, "dataPrefetch data fail, errmsg: " + mtopResponse.getRetMsg());
            }
        }).startRequest(POJOResponse.class);
    }

    /**
     * 离线包预拉取中，是否存在模板表达式
     */
    private boolean containsTemplateExpression(String templateExpression) {
        Pattern pattern = Pattern.compile(regexString);
        Matcher matcher = pattern.matcher(templateExpression);
        return matcher.find();
    }

    /**
     * 离线包预拉取模板语法编译
     */
    public static String compileTemplateExpression(String templateExpression, TemplateExpressionDataSource dataSource) {
        // Each match is replaced by a value looked up in dataSource, and anything missing becomes
        // an empty string; quoteReplacement keeps $ and \ in the looked-up value literal. With
        // query id=7, "item_${queryParams.id}" becomes "item_7", and "${cookie.none}" becomes "".
        Pattern pattern = Pattern.compile(regexString);
        Matcher matcher = pattern.matcher(templateExpression);
        StringBuffer buffer = new StringBuffer();
        while (matcher.find()) {
            String outer = matcher.group(1);
            String group = matcher.group(2);
            String result = "";
            switch (outer) {
                case "cookie":
                    // A cookie placeholder needs a name and a matching cookie entry; otherwise it
                    // resolves to "".
                    if (group != null && dataSource.cookiePairs != null && dataSource.cookiePairs.containsKey(group)) {
                        result = dataSource.cookiePairs.get(group);
                    }
                    break;
                case "url":
                    // The url source ignores any name, so "${url.x}" also yields the whole URL.
                    if (dataSource.url != null) {
                        result = dataSource.url;
                    }
                    break;
                case "queryParams":
                    if (group != null) {
                        String queryParam = dataSource.uri.getQueryParameter(group);
                        if (queryParam != null) {
                            result = queryParam;
                        }
                    }
                    break;
            }
            // appendReplacement copies the text between the previous match and this one, then the
            // resolved value.
            matcher.appendReplacement(buffer, Matcher.quoteReplacement(result));
        }
        // appendTail copies what follows the last match; input without placeholders comes back
        // unchanged.
        matcher.appendTail(buffer);
        return buffer.toString();
    }

    /**
     * 编译 json 中模板语法
     *
     * @param srcJsonObj json 数据
     */
    private void recursionObjectValue(JSONObject srcJsonObj, TemplateExpressionDataSource dataSource) {
        // Renames are collected and applied after the loop, since changing the object while
        // iterating its entrySet would break the iteration.
        ArrayList<String> needRemoveList = new ArrayList<>();
        Map<String, Object> needPutMap = new HashMap<>();
        for (Map.Entry<String, Object> entry : srcJsonObj.entrySet()) {
            String key = entry.getKey();
            if (containsTemplateExpression(key)) {
                key = compileTemplateExpression(key, dataSource);
            }
            Object value = entry.getValue();
            if (value instanceof String) {
                String valueString = (String) value;
                value = compileTemplateExpression(valueString, dataSource);
            } else if (value instanceof JSONObject) {
                // Nested objects are rewritten in place by recursion, so the same object is put
                // back; arrays and other value types are left as they are.
                recursionObjectValue((JSONObject) value, dataSource);
            }
            // A key that compiles to "" is neither removed nor re-put, so the original entry keeps
            // its old key and its uncompiled string value.
            if ("".equals(key)) {
                continue;
            }
            // A renamed key, such as "${queryParams.k}" with k=foo, is removed and its value
            // stored under "foo"; if two keys compile to the same name, only one value survives in
            // needPutMap.
            if (!key.equals(entry.getKey())) {
                needRemoveList.add(entry.getKey());
                needPutMap.put(key, value);
            } else {
                needPutMap.put(entry.getKey(), value);
            }
        }
        for (String removeKey : needRemoveList) {
            srcJsonObj.remove(removeKey);
        }

        for (Map.Entry<String, Object> entry : needPutMap.entrySet()) {
            srcJsonObj.put(entry.getKey(), entry.getValue());
        }
    }

    /**
     * 模板语法替换
     *
     * @param dataPrefetchList dataPrefetch 数据
     */
    private void compileTemplate(List<DataPrefetches> dataPrefetchList) {
        // Cookies and the parsed URI are read once and shared by all descriptors.
        Map<String, String> cookiePairs = CommonUtils.getCookie(url);
        Uri uri = Uri.parse(url);
        TemplateExpressionDataSource dataSource = new TemplateExpressionDataSource(url, cookiePairs, uri);
        for (DataPrefetches dataPrefetch : dataPrefetchList) {
            // Null descriptors and descriptors without data are skipped.
            if (dataPrefetch != null && dataPrefetch.data != null) {
                recursionObjectValue(dataPrefetch.data, dataSource);
            }
        }
    }

    /**
     * 预加载模板语法部分数据源
     */
    private class TemplateExpressionDataSource {
        TemplateExpressionDataSource(String url, Map<String, String> cookiePairs, Uri uri) {
            this.url = url;
            this.cookiePairs = cookiePairs;
            this.uri = uri;
        }

        public String url;
        public Map<String, String> cookiePairs;
        public Uri uri;
    }

    /**
     * 缓存数据bean
     */
    public static class CacheData {
        public String result;   //原始结果
        /**
         * The latch starts at one, so the first setResult releases all waiters and later awaits
         * return at once.
         */
        public CountDownLatch latch = new CountDownLatch(1);

        public void setResult(String result) {
            this.result = result;
            latch.countDown();
        }
    }
}
