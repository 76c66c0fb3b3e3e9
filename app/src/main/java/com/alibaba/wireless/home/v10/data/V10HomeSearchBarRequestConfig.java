/*
 * Keeps one shared set of search bar request settings, fills it from a component's data binding in
 * parserConfig, and uses it to fetch search hot words. requestSearchWords first tries backed-up
 * component data from HomeStore unless HomeDataBindingManager.requestFromNet is set. If that
 * yields nothing and hasConfig passes, it sends an asynchronous mtop request through NetService. A
 * good response is stored via cacheComponentData under the componentId, and the listener is told
 * on the handler's thread. parserConfig or the setters must run first, or only the backup path can
 * answer.
 */
package com.alibaba.wireless.home.v10.data;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.model.CTComponentDO;
import com.alibaba.wireless.home.homepage.store.HomeDataBindingManager;
import com.alibaba.wireless.home.homepage.store.HomeStore;
import com.alibaba.wireless.home.v10.data.net.SearchBarResponseDo;
import com.alibaba.wireless.home.v10.data.net.V10SearchBarResponse;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.Handler_;

import service.ServiceLocator;

/**
 * This singleton holds the search bar request settings parsed from the component's data binding.
 */
public class V10HomeSearchBarRequestConfig {

    /**
     * The shared instance: getInstance creates it lazily, and setSearchBarRequestConfig can swap
     * it or set it to null.
     */
    private static V10HomeSearchBarRequestConfig searchBarRequestConfig;

    /**
     * The field is not volatile, and the public setter can replace or clear the instance at any
     * time.
     */
    public static V10HomeSearchBarRequestConfig getInstance() {
        // The outer check skips the lock once an instance exists; the inner check under the class
        // lock stops two racing threads from each constructing one.
        if (searchBarRequestConfig == null) {
            synchronized (V10HomeSearchBarRequestConfig.class) {
                if (searchBarRequestConfig == null) {
                    searchBarRequestConfig = new V10HomeSearchBarRequestConfig();
                }
            }
        }
        return searchBarRequestConfig;
    }

    /**
     * Only this class can construct, so instances come from getInstance; every field starts null
     * until parserConfig or the setters fill it.
     */
    private V10HomeSearchBarRequestConfig() {

    }

    /**
     * Read by requestSearchWords for componentId, isGray and a nested "param" object.
     */
    private JSONObject param;
    //apiName
    private String apiName;
    //apiType
    private String apiType;
    //apiVersion
    private String apiVersion;
    //loadingMethods
    private String loadingMethods;
    //methodType
    private String methodType;
    //needEcode
    private String needEcode;
    //needLogin
    private String needLogin;

    /**
     * Unlike getInstance this never creates, so it returns null before the first getInstance call
     * or after the setter stored null.
     */
    public static V10HomeSearchBarRequestConfig getSearchBarRequestConfig() {
        return searchBarRequestConfig;
    }

    public static void setSearchBarRequestConfig(V10HomeSearchBarRequestConfig searchBarRequestConfig) {
        V10HomeSearchBarRequestConfig.searchBarRequestConfig = searchBarRequestConfig;
    }

    public String getApiName() {
        return apiName;
    }

    public String getApiType() {
        return apiType;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public String getLoadingMethods() {
        return loadingMethods;
    }

    public String getMethodType() {
        return methodType;
    }

    public String getNeedEcode() {
        return needEcode;
    }

    public String getNeedLogin() {
        return needLogin;
    }

    public JSONObject getParam() {
        return param;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public void setApiType(String apiType) {
        this.apiType = apiType;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public void setLoadingMethods(String loadingMethods) {
        this.loadingMethods = loadingMethods;
    }

    public void setMethodType(String methodType) {
        this.methodType = methodType;
    }

    public void setNeedEcode(String needEcode) {
        this.needEcode = needEcode;
    }

    public void setNeedLogin(String needLogin) {
        this.needLogin = needLogin;
    }

    public void setParam(JSONObject param) {
        this.param = param;
    }

    /**
     * A request is possible only when all seven string fields are non-empty and param is set.
     */
    public boolean hasConfig() {
        // TextUtils.isEmpty counts both null and "" as empty, so apiName "x" with needEcode ""
        // gives false. requestSearchWords itself reads only apiName and apiVersion of these
        // strings.
        return !TextUtils.isEmpty(apiName) && !TextUtils.isEmpty(apiVersion) && !TextUtils.isEmpty
                (methodType) && !TextUtils.isEmpty(loadingMethods) && !TextUtils.isEmpty
                (needLogin) && !TextUtils.isEmpty(apiType) && !TextUtils.isEmpty(needEcode) && param
                != null;
    }

    /**
     * Only keys that are present overwrite fields. Absent keys keep their earlier values, so
     * settings from a previous parse can remain.
     */
    public void parserConfig(CTComponentDO componentDO) {
        // A null component or a null data binding leaves every field unchanged.
        if (componentDO == null) {
            return;
        }
        if (componentDO.getDataBinding() == null) {
            return;
        }
        JSONObject dataBinding = componentDO.getDataBinding();
        // containsKey is true for a key mapped to null, so {"apiName": null} clears apiName, and
        // hasConfig then fails.
        if (dataBinding.containsKey("apiName")) {
            apiName = dataBinding.getString("apiName");
        }
        if (dataBinding.containsKey("apiVersion")) {
            apiVersion = dataBinding.getString("apiVersion");
        }
        if (dataBinding.containsKey("methodType")) {
            methodType = dataBinding.getString("methodType");
        }
        if (dataBinding.containsKey("loadingMethods")) {
            loadingMethods = dataBinding.getString("loadingMethods");
        }
        if (dataBinding.containsKey("needLogin")) {
            needLogin = dataBinding.getString("needLogin");
        }
        if (dataBinding.containsKey("apiType")) {
            apiType = dataBinding.getString("apiType");
        }
        if (dataBinding.containsKey("needEcode")) {
            needEcode = dataBinding.getString("needEcode");
        }
        if (dataBinding.containsKey("param")) {
            param = dataBinding.getJSONObject("param");
        }
    }


    public void requestSearchWords(final V10HomeSearchHotWordChangeListener
                                           searchHotWordChangeListener) {
        // Nothing happens without a listener or a param that has a componentId.
        if (param != null && param.containsKey("componentId") && searchHotWordChangeListener !=
                null) {
            // The same componentId keys the backup lookup, the request body and the cache write
            // below.
            final String componentId = param.getString("componentId");
            //取备份的搜索热词
            boolean requestFromNet = HomeDataBindingManager.requestFromNet;
            // Unless a network load is forced, backed-up data is tried first. On success the
            // listener gets fromNet false and no request is sent.
            if (!requestFromNet) {
                try {
                    // Any exception from the store or from parsing is printed and swallowed, and
                    // control falls through to the network path.
                    String componentData = HomeStore.getInstance().getBackupComponentData
                            (componentId);
                    if (!TextUtils.isEmpty(componentData)) {
                        // A null parse result also falls through to the network path instead of
                        // calling the listener.
                        V10SearchBarResponse v10SearchBarResponse = JSON.parseObject(componentData,
                                V10SearchBarResponse.class);
                        if (v10SearchBarResponse != null) {
                            searchHotWordChangeListener.searchHotWordChange(v10SearchBarResponse,
                                    false);
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Without a full config and no usable backup, the listener is never called.
            if (hasConfig()) {
                // Only apiName and apiVersion reach the MtopApi; the other config strings are
                // checked by hasConfig but not sent.
                MtopApi api = new MtopApi();
                api.API_NAME = apiName;
                api.VERSION = apiVersion;
                // The nested "param" object inside param is sent, not param itself.
                api.put("param", param.getJSONObject("param"));
                api.put("componentId", componentId);
                // getString yields null when param has no "isGray", and that null is put as is.
                api.put("isGray", param.getString("isGray"));
                // The request type is always the fixed value 4, whatever the config holds.
                api.put("requestType", 4);
                // The response body is mapped onto SearchBarResponseDo, which onDataArrive expects
                // in netResult.data.
                NetRequest request = new NetRequest(api, SearchBarResponseDo.class);
                NetService service = ServiceLocator.get(NetService.class);
                // asynConnect returns at once; results arrive later through the listener, so
                // requestSearchWords returns before any network data.
                service.asynConnect(request, new NetDataListener() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void onProgress(String s, int i, int i1) {
                        // Progress is forwarded only when InstrumentAPI.support accepts the
                        // surgeon for key "1"; otherwise it is ignored.
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "1")) {
                            surgeon.surgeon$dispatch("1", new Object[]{this, s, i, i1});
                        }
                    }

                    @Override
                    public void onDataArrive(NetResult netResult) {
                        ISurgeon surgeon = $surgeonFlag;
                        // When the surgeon is accepted for key "2", the whole result is handed to
                        // surgeon$dispatch and the handling below is skipped.
                        if (InstrumentAPI.support(surgeon, "2")) {
                            surgeon.surgeon$dispatch("2", new Object[]{this, netResult});
                            return;
                        }
                        // Failures are ignored silently, and the listener is not called.
                        if (netResult != null && netResult.isSuccess() && netResult.isApiSuccess
                                ()) {
                            //缓存组件数据（标记为缓存），并在主线程通知热词变更
                            Object data = netResult.data;
                            // A result whose data is some other type, or null, ends here without
                            // caching or notifying.
                            if (data instanceof SearchBarResponseDo) {
                                SearchBarResponseDo searchBarResponseDo = (SearchBarResponseDo)
                                        data;
                                // getData is read once for this check and once for the assignment;
                                // either null stops the callback.
                                if (searchBarResponseDo.getData() == null) {
                                    return;
                                }
                                V10SearchBarResponse v10SearchBarResponse =
                                        searchBarResponseDo.getData();
                                if (v10SearchBarResponse == null) {
                                    return;
                                }
                                // The cached copy is tagged as cache data by inserting
                                // "^isCache@true" before "^trackTime@". The in-memory response
                                // passed to the listener is left unchanged.
                                String string = JSON.toJSONString(v10SearchBarResponse);
                                // String.replace swaps every occurrence, so "...^trackTime@12"
                                // becomes "...^isCache@true^trackTime@12"; JSON without that
                                // marker is stored unchanged.
                                string = string.replace("^trackTime@", "^isCache@true^trackTime@");
                                // The cache write runs on the callback's thread, before the
                                // listener is posted.
                                HomeStore.getInstance().cacheComponentData(componentId, string);
                                // The network callback may run off the main thread, so the
                                // listener is posted to the handler.
                                Handler_.getHandler().post(() -> searchHotWordChangeListener
                                        .searchHotWordChange(v10SearchBarResponse, true));
                            }
                        }
                    }
                });
            }
        }
    }
}
