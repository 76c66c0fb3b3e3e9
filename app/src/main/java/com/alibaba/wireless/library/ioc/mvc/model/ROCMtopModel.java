/*
 * Loads data for a model through MTOP API requests and exposes the response as a map that xpaths
 * can read. Each MtopApi is stored by its response key; the constructor's API sits under
 * DEFAULT_DATA_KEY. With one API, load runs a single blocking request; once a second API is
 * registered, every API is requested in parallel and each result is stored under its key. All
 * loading runs on the thread pool and reports progress through IROCLoadCallback events. loadMore
 * fetches one further page and merges it into the current data at a path, instead of replacing it.
 */
package com.alibaba.wireless.library.ioc.mvc.model;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.library.ioc.mvc.ROCBuilder;
import com.alibaba.wireless.library.ioc.mvc.core.IROCLoadCallback;
import com.alibaba.wireless.library.ioc.mvc.core.ROCLoadEvent;
import com.alibaba.wireless.library.ioc.mvc.core.ROCXPath;
import com.alibaba.wireless.library.ioc.mvc.model.ds.ExpressParser;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 基于MTOP数据请求模型
 */
public class ROCMtopModel extends AbsROCModel {

    /**
     * Key of the constructor's API; with a single API, load stores the response result itself as
     * data rather than a map keyed by this value.
     */
    private static final String DEFAULT_DATA_KEY = "DEFAULT_DATA_KEY";
    /**
     * Keyed by each API's RESPONSE_DATA_KEY; an API added under an existing key replaces the
     * earlier one.
     */
    private final HashMap<String, MtopApi> apiMap = new HashMap<String, MtopApi>();
    private final NetService netService;
    /**
     * Module name passed to the AppMonitor timing calls in load; unset it is null, so call
     * setActivityName before loading.
     */
    private String activityName;

    public ROCMtopModel(MtopApi _api) {
        // Forces the key, so the first API always lands under DEFAULT_DATA_KEY whatever key it
        // carried.
        _api.RESPONSE_DATA_KEY = DEFAULT_DATA_KEY;
        apiMap.put(DEFAULT_DATA_KEY, _api);
        this.netService = ServiceManager.get(NetService.class);
    }

    public void setApi(MtopApi _api) {
        // An API with an empty key is ignored; any new key makes the model multi-API, which
        // changes both the request path in load and the shape of data to a map of results by key.
        if (!TextUtils.isEmpty(_api.RESPONSE_DATA_KEY)) {
            apiMap.put(_api.RESPONSE_DATA_KEY, _api);
        }

    }

    public MtopApi getApi() {
        return apiMap.get(DEFAULT_DATA_KEY);
    }

    public MtopApi getApi(String apiKey) {
        return apiMap.get(apiKey);
    }

    public void updateApiPara(String key, String value) {
        updateApiPara(DEFAULT_DATA_KEY, key, value);
    }

    public void updateApiPara(String apiKey, String key, String value) {
        final MtopApi _api = apiMap.get(apiKey);
        // Throws NullPointerException if no API is registered under apiKey; the changed parameter
        // takes effect on the next load or reload.
        _api.put(key, value);
    }

    @Override
    public Object getValue(ROCXPath xpath) {
        return ExpressParser.parse(xpath, data);
    }

    public Object getData() {
        return data;
    }

    @Override
    public void updateValue(Object value) {
        // Multi-API loads deliver a HashMap here; any other type fails this cast with
        // ClassCastException.
        this.data = (HashMap<String, Object>) value;
        notifyChanged(ROCXPath.ROOT);
    }

    /**
     * 请求数据
     *
     * @param callback
     */
    public void load(IROCLoadCallback callback) {
        load(callback, false);
    }

    public void loadMore(final IROCLoadCallback callback, final MtopApi api) {
        loadMore(callback,api,ROCXPath.ROOT);
    }

    /**
     * Requests only the given API, not the registered ones, with a blocking call on a pool thread.
     * A null result ends the run after LOADING with no further event.
     */
    public void loadMore(final IROCLoadCallback callback, final MtopApi api, final ROCXPath path) {
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                callback.onLoadEvent(ROCLoadEvent.LOADING);
                final boolean hasNet = ROCMtopModel.checkNetWork(ROCBuilder.instance()
                    .getApplicationContext());
                if (!hasNet) {
                    callback.onLoadEvent(ROCLoadEvent.NONET);
                    return;
                }
                NetResult result = requestApiData(api);
                if (result != null) {
                    if (!result.isSuccess()) {
                        callback.onLoadEvent(ROCLoadEvent.NODATA);
                    } else if (!result.isApiSuccess()) {
                        // An API-level error code still counts as a finished load: SUCCESS fires
                        // first, then onError gets the code, description and payload.
                        callback.onLoadEvent(ROCLoadEvent.SUCCESS);//错误码异常一样调用成功
                        callback.onError(result.getErrCode(), result.getErrDescription(), result.getData());
                    } else {
                        if (result.getData() instanceof ROCMtopResponseData) {
                            if (isMultiApi()) {
                                //merge 不同api数据到相同key的MAP的特定path路径映射上
                                Object target = ((Map<String, Object>) data).get(api.RESPONSE_DATA_KEY);
                                // In multi-API data each key holds the raw response object, so its
                                // result is unwrapped before merging, the same way the new page's
                                // result is.
                                if (target instanceof ROCMtopResponseData) {
                                    target = ((ROCMtopResponseData) target).getResult();
                                }
                                ROCMtopResponseData rocData = (ROCMtopResponseData) result.getData();
                                mergePage(target, rocData.getResult(), path);
                            } else {
                                mergePage(data,((ROCMtopResponseData) result.getData()).getResult(),path);
                            }
                        }
                        // Observers are notified and SUCCESS fires even when the payload was not a
                        // ROCMtopResponseData and nothing was merged.
                        notifyChanged(ROCXPath.ROOT);
                        callback.onLoadEvent(ROCLoadEvent.SUCCESS);
                    }
                }
            }
        });
    }

    /**
     * Both sides are resolved at the same path before merging. Example at ROOT: target
     * {list:[a,b], page:1} and source {list:[c], page:2} give {list:[a,b,c], page:2}, because
     * arrays are appended and other values overwritten. A null or empty source shows a "no more
     * data" toast on the main thread and leaves the target unchanged.
     */
    public void mergePage(Object target, Object source, ROCXPath path){
        Object targetJSON = ExpressParser.parse(path, target);
        Object sourceJSON = ExpressParser.parse(path, source);
        boolean flag = false;
        if (sourceJSON == null) {//merge空数据
            flag = true;
        } else if (sourceJSON instanceof JSONObject && ((JSONObject)sourceJSON).size() == 0) {
            flag = true;
        } else if (sourceJSON instanceof JSONArray && ((JSONArray)sourceJSON).size() == 0) {
            flag = true;
        }
        if (flag) {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(AppUtil.getApplication(), "亲，没有更多数据了", Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }
        // The target's type picks the merge, and the source is cast to match it; anything that is
        // neither JSONObject nor JSONArray is treated as a Map.
        if (targetJSON instanceof JSONObject) {
            mergeJSONObject((JSONObject)targetJSON, (JSONObject)sourceJSON);
        } else if (targetJSON instanceof JSONArray) {
            mergeJSONArray((JSONArray)targetJSON, (JSONArray)sourceJSON);
        } else {
            mergeMap((Map)targetJSON, (Map)sourceJSON);
        }
    }

    /**
     * Walks the source keys one level at a time: arrays under a key are appended, objects are
     * merged recursively, and any other value, including keys missing from the target, is copied
     * over.
     */
    private void mergeMap(Map target, Map source) {
        if (source == null) {
            return;
        }

        HashMap _target = (HashMap) target;
        HashMap _source = (HashMap) source;

        for (Object key: ((HashMap) source).keySet()) {
            Object t = _target.get(key);
            Object s = _source.get(key);
            if (t instanceof JSONArray) {
                mergeJSONArray((JSONArray)t, (JSONArray)s);
            } else if (t instanceof JSONObject) {
                mergeJSONObject((JSONObject)t, (JSONObject)s);
            } else {
                _target.put(key, s);
            }
        }
    }

    /**
     * Follows the same per-key rules as mergeMap; a source value of another type than the target's
     * array or object fails its cast.
     */
    private void mergeJSONObject(JSONObject target, JSONObject source) {
        for (String key: source.keySet()) {
            Object t = target.get(key);
            Object s = source.get(key);
            if (t instanceof JSONArray) {
                mergeJSONArray((JSONArray)t, (JSONArray)s);
            } else if (t instanceof JSONObject) {
                mergeJSONObject((JSONObject)t, (JSONObject)s);
            } else {
                target.put(key, s);
            }
        }
    }

    private void mergeJSONArray(JSONArray target, JSONArray source) {
        if (source != null && source.size() > 0) {
            // Appends in source order; a null or empty source leaves the target unchanged.
            target.addAll(source.subList(0, source.size()));
        }
    }

    public void reload(IROCLoadCallback callback) {
        load(callback, true);
    }

    /**
     * 立即Load
     *
     * @param callback
     */
    private void load(final IROCLoadCallback callback, final boolean bReload) {
        // Runs on the pool, so every callback event arrives off the main thread. The first event
        // is RELOADING for reload and LOADING for load.
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {

                callback.onLoadEvent(bReload ? ROCLoadEvent.RELOADING : ROCLoadEvent.LOADING);
                final boolean hasNet = ROCMtopModel.checkNetWork(ROCBuilder.instance()
                    .getApplicationContext());
                if (!hasNet) {
                    callback.onLoadEvent(ROCLoadEvent.NONET);
                    return;
                }
                // Returns null only when no API is registered, and then no event follows LOADING.
                NetResult result = nativeRequestData();
                if (result != null) {

                    // Ends the response-time measurement and starts the render-time one as soon as
                    // any result arrives, before its status is checked.
                    AppMonitor.Stat.end(activityName, "EnterTime", "onDataResponseTime");
                    AppMonitor.Stat.begin(activityName, "EnterTime", "onDataRenderTime");
                    if (!result.isSuccess()) {
                        callback.onLoadEvent(ROCLoadEvent.NODATA);
                    } else if (!result.isApiSuccess()) {
                        callback.onLoadEvent(ROCLoadEvent.SUCCESS);//错误码异常一样调用成功
                        callback.onError(result.getErrCode(), result.getErrDescription(), result.getData());
                    } else {
                        if (result.getData() instanceof ROCMtopResponseData) {
                            // A single-API result is unwrapped to its payload; a multi-API result
                            // is already the map keyed by RESPONSE_DATA_KEY and is stored as is.
                            updateValue(((ROCMtopResponseData) result.getData()).getResult());
                        } else {
                            updateValue(result.getData());
                        }
                        callback.onLoadEvent(ROCLoadEvent.SUCCESS);
                    }

                }

            }
        });
    }

    protected NetResult nativeRequestData() {
        if (apiMap.isEmpty()) {
            return null;
        }
        if (isMultiApi()) {
            return requestMultiApiData();
        } else {
            // Reached only when the map holds exactly one entry, so the first value is the only
            // API.
            final MtopApi _api = apiMap.values()
                .iterator()
                .next();
            return requestApiData(_api);
        }
    }

    private boolean isMultiApi() {
        return apiMap.size() > 1;
    }

    private NetResult requestMultiApiData() {
        final HashMap<String, Object> data = new HashMap<String, Object>();
        // Counts down once per API whether its call succeeds or fails, so the wait can end before
        // the timeout even if some requests fail.
        final CountDownLatch begin = new CountDownLatch(apiMap.size());
        for (final MtopApi api : apiMap.values()) {
            final NetRequest request = new NetRequest(api, ROCMtopResponseData.class);
            netService.asynConnect(request, new NetDataListener() {

                @Override
                public void onProgress(String desc, int total, int current) {

                }

                @Override
                public void onDataArrive(NetResult result) {
                    // Failed calls leave no entry, so callers find no key for that API instead of
                    // an error. The lock matches the one in copyOf, so a callback writing the map
                    // never overlaps a copy being taken.
                    if (result.isSuccess() && result.isApiSuccess()) {
                        synchronized (data) {
                            data.put(api.RESPONSE_DATA_KEY, result.getData());
                        }
                    }
                    begin.countDown();
                }
            });
        }
        NetResult result = new NetResult();
        try {
            // Waits at most 3 seconds. The return value is ignored, so on timeout the partial map
            // is still reported as success; a copy is returned, so late callbacks never write
            // into the returned data.
            begin.await(3L, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // On interrupt the results gathered so far are still returned, with a FAIL code and
            // response code 408.
            result.setErrCode("FAIL");
            result.setData(copyOf(data));
            result.setResponseCode(408);
            return result;
        }
        result.setErrCode("SUCCESS");
        result.setData(copyOf(data));
        result.setResponseCode(200);
        return result;
    }

    private static HashMap<String, Object> copyOf(HashMap<String, Object> map) {
        synchronized (map) {
            return new HashMap<String, Object>(map);
        }
    }

    /**
     * Blocks the calling thread until the network service answers, so it is used only from pool
     * threads.
     */
    private NetResult requestApiData(MtopApi _api) {
        final NetRequest request = new NetRequest(_api, ROCMtopResponseData.class);
        return netService.syncConnect(request);
    }

    /**
     * Builds a successful result from a JSON asset file, so load's handling can be driven without
     * the network. The text is parsed once as a JSON object and then re-parsed from its string
     * form into a plain HashMap.
     */
    protected NetResult createMockData(String txtFileName) {
        final String jsonString = readAssets(txtFileName);

        final JSONObject jo = JSON.parseObject(jsonString);

        final HashMap<String, ?> data = JSON.parseObject(jo.toString(), HashMap.class);
        final NetResult result = new NetResult();
        result.setData(data);
        result.setResponseCode(200);
        result.setErrDescription("SUCCESS");
        return result;
    }

    /**
     * Appends "\r\n" after every line. An empty file name gives an empty string; on a read error
     * the stack trace is printed and the lines read so far are returned.
     */
    protected static String readAssets(String fileName) {
        StringBuilder sb = new StringBuilder();

        if (!TextUtils.isEmpty(fileName)) {
            try {
                BufferedReader buff = new BufferedReader(new InputStreamReader(ROCBuilder.instance()
                    .getApplicationContext()
                    .getAssets()
                    .open(fileName)), 1024);
                String line;
                while ((line = buff.readLine()) != null) {
                    sb.append(line)
                        .append("\r\n");
                }
                buff.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return sb.toString();
    }

    /**
     * check net available
     *
     * @param context Application Context
     * @return Is there any network connection
     */
    private static boolean checkNetWork(Context context) {
        final ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        final NetworkInfo[] tmp = manager.getAllNetworkInfo();
        if (tmp == null) {
            return false;
        }
        for (NetworkInfo element : tmp) {
            if (element == null) {
                continue;
            }
            final NetworkInfo.State tem = element.getState();

            if (tem != null) {
                // A network that is still connecting also counts as available, so a request may
                // start before the connection is up.
                if (tem == NetworkInfo.State.CONNECTED || tem == NetworkInfo.State.CONNECTING) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }
}
