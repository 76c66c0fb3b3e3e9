/*
 * Loads each page component's data and binds it, either from the data already in its ComponentDO
 * or over the network. bind and bindComponent walk the component list. Components that need data
 * go through bindComponentByProtocol or refreshComponent, which build an AliWeexMtopApi from the
 * component's data-binding string and route it by API name to sendComponentDataRequest or
 * sendOtherRequest. Both network paths toggle visibility, save non-empty payloads in BackupStore
 * under a key made from the scene name and component type, and fall back to that backup when a
 * response yields no data. Prefetch page layouts are cached in MemCache along the way.
 */
package com.alibaba.wireless.roc.binding;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.net.support.BaseStringResponse;
import com.alibaba.wireless.roc.cache.MemCache;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.component.page.PageComponent;
import com.alibaba.wireless.roc.model.ComponentDO;
import com.alibaba.wireless.roc.request.DataFetcher;
import com.alibaba.wireless.roc.request.mtop.ComponentDataResponse;
import com.alibaba.wireless.roc.store.BackupStore;
import com.alibaba.wireless.roc.util.DataBindingUtil;
import com.alibaba.wireless.roc.util.KeyPathParserUtil;
import com.alibaba.wireless.util.AppDebugFlags;
import com.alibaba.wireless.util.DefaultParamsProvider;
import com.alibaba.wireless.weex.module.stream.AliWeexMtopApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import logging.GlobalFlags;
import logging.TaskExecutor;

import service.ServiceLocator;

import util.digest.Md5Utils;

public class DataBindingManager extends BaseBindingManager {
    // Hot-patch hook: when a patch is installed, calls are dispatched to it instead
    private static transient ISurgeon $surgeonFlag;
    /**
     * Component ids already served from the pre-render backup in sendOtherRequest; once an id is
     * listed here, later requests for it go to the network.
     */
    private ArrayList<String> cachedComponent = new ArrayList<>();

    public DataBindingManager(PageComponent pageComponent) {
        super(pageComponent);
    }

    /**
     * Copies every entry of mParams into the request as parameters, but only when the request has
     * a non-empty API name; a null map or an unnamed request is left untouched.
     */
    private void buildRequest(AliWeexMtopApi request, Map<String, String> mParams) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, request, mParams});
            return;
        }
        if (mParams != null && !TextUtils.isEmpty(request.API_NAME)) {
            for (String key : mParams.keySet()) {
                request.put(key, mParams.get(key));
            }
        }
    }

    /**
     * Decides whether the ComponentDO's own data can be shown. Data counts as missing when the DO
     * is null or its data is empty, "null" or "{}". With no core field configured that answer is
     * final. Otherwise the data is parsed and the core field must be a non-empty JSON object, e.g.
     * coreField "items" with data {"items":{}} gives false.
     */
    private boolean checkLocalComponentData(RocComponent component) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            return (Boolean) surgeon.surgeon$dispatch("18", new Object[]{this, component});
        }
        ComponentDO componentDO = component.getComponentDO();
        String coreFieldKeyPath = getCoreFieldKeyPath(component.getDataBinding());
        boolean dataExist = true;
        if (componentDO == null || TextUtils.isEmpty(componentDO.getComponentData()) || "null".equals(componentDO.getComponentData()) || "{}".equals(componentDO.getComponentData())) {
            dataExist = false;
        }
        if (TextUtils.isEmpty(coreFieldKeyPath)) {
            return dataExist;
        }
        if (dataExist) {
            JSONObject jsonData = JSON.parseObject(componentDO.getComponentData());
            // The core field path is used as a single top-level key of the parsed data.
            if (jsonData.getJSONObject(coreFieldKeyPath) == null || jsonData.getJSONObject(coreFieldKeyPath).isEmpty()) {
                dataExist = false;
            }
        }
        return dataExist;
    }

    /**
     * Backup key: the Md5Utils.md5Hex value of the page's scene name, then "_", then the component
     * type, so components of the same type on the same scene share one BackupStore entry. Returns
     * "" when the component or its context chain is missing.
     */
    private String getCacheKey(final RocComponent component) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            return (String) surgeon.surgeon$dispatch("17", new Object[]{this, component});
        }
        if (component != null && component.getComponentContext() != null && component.getComponentContext().getPageContext() != null) {
            return Md5Utils.md5Hex(this.mRocPageComponent.getPageContext().getSceneName()) + "_" + component.getComponentDO().getComponentType();
        }
        return "";
    }

    /**
     * Components for which shouldLoadData is false are only told onStartLoadData; the rest are
     * loaded by protocol. The request built here only picks the branch in bindComponentByProtocol,
     * since sendRequest(component) builds its own.
     */
    @Override
    public void bind() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // super.bind only runs the base hook check; nothing else happens there.
        super.bind();
        List<RocComponent> list = this.mComponentDOs;
        if (list != null && list.size() != 0) {
            for (RocComponent componentDO : this.mComponentDOs) {
                if (!componentDO.shouldLoadData()) {
                    componentDO.onStartLoadData();
                } else {
                    bindComponentByProtocol(getAPIType(componentDO.getDataBinding()), buildMtopRequest(componentDO), componentDO);
                }
            }
        }
    }

    /**
     * Works like bind, but only for components whose shouldRefreshCoomponent is true, and loading
     * goes through refreshComponent on TaskExecutor.runTask instead of bindComponentByProtocol.
     */
    @Override
    public void bindComponent() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        super.bindComponent();
        List<RocComponent> list = this.mComponentDOs;
        if (list != null && list.size() != 0) {
            for (RocComponent componentDO : this.mComponentDOs) {
                if (componentDO.shouldRefreshCoomponent()) {
                    if (!componentDO.shouldLoadData()) {
                        componentDO.onStartLoadData();
                    } else {
                        refreshComponent(componentDO);
                    }
                }
            }
        }
    }

    /**
     * Local data is used only when no request could be built and apiType is "local". Any other
     * apiType, even with a null request, goes to sendRequest, which then binds null. Either way
     * the prefetch layout is cached afterwards.
     */
    public void bindComponentByProtocol(String apiType, AliWeexMtopApi request, RocComponent component) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, apiType, request, component});
            return;
        }
        if (request != null || !"local".equals(apiType)) {
            sendRequest(component);
        } else {
            bindDataFromLocal(component);
        }
        cachePrefetchLayout(component);
    }

    /**
     * Shows the component with its stored data when checkLocalComponentData accepts it; otherwise
     * hides it and binds null.
     */
    public void bindDataFromLocal(RocComponent component) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, component});
            return;
        }
        ComponentDO componentDO = component.getComponentDO();
        if (checkLocalComponentData(component)) {
            component.bindVisible(true);
            component.bindData(componentDO.getComponentData());
            return;
        }
        component.bindVisible(false);
        component.bindData(null);
    }

    /**
     * Builds the request from the component's data-binding string; see buildMtopRequest(String).
     */
    public AliWeexMtopApi buildMtopRequest(RocComponent component) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (AliWeexMtopApi) surgeon.surgeon$dispatch("11", new Object[]{this, component});
        }
        return buildMtopRequest(component.getDataBinding());
    }

    /**
     * Skipped unless the component has a non-empty prefetch layout and the page has a config. The
     * layout goes into MemCache under the config's prefetch data key, which is the same key for
     * every component of the page.
     */
    public void cachePrefetchLayout(RocComponent component) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, component});
            return;
        }
        if (component != null && component.getComponentDO() != null && !TextUtils.isEmpty(component.getComponentDO().getPrefetchPageLayout()) && this.mRocPageComponent.getPageConfig() != null) {
            MemCache.getInstance().putCache(this.mRocPageComponent.getPageConfig().getPrefetchPageDataCacheKey(), component.getComponentDO().getPrefetchPageLayout());
        }
    }

    /**
     * Returns the binding's "apiType" entry, or null when DataBindingUtil gives no binding map;
     * buildMtopRequest treats "local" as no request.
     */
    public String getAPIType(String binding) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            return (String) surgeon.surgeon$dispatch("14", new Object[]{this, binding});
        }
        HashMap<String, Object> dataBinding = DataBindingUtil.getDataBinding(binding);
        if (dataBinding == null) {
            return null;
        }
        return (String) dataBinding.get("apiType");
    }

    /**
     * Returns the binding's "coreField" entry, or null when there is no binding map;
     * checkLocalComponentData uses it as a key into the component data.
     */
    public String getCoreFieldKeyPath(String binding) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (String) surgeon.surgeon$dispatch("15", new Object[]{this, binding});
        }
        HashMap<String, Object> dataBinding = DataBindingUtil.getDataBinding(binding);
        if (dataBinding == null) {
            return null;
        }
        return (String) dataBinding.get("coreField");
    }

    /**
     * Reads "NetRequest-Track-Key" from the page context options. Returns "" when any link of the
     * chain is null, and null when the option map lacks the key.
     */
    public String getNetworkTrackKey(RocComponent component) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            return (String) surgeon.surgeon$dispatch("16", new Object[]{this, component});
        }
        if (component != null && component.getComponentContext() != null && component.getComponentContext().getPageContext() != null && component.getComponentContext().getPageContext().getOption() != null) {
            return component.getComponentContext().getPageContext().getOption().get("NetRequest-Track-Key");
        }
        return "";
    }

    /**
     * Work is posted to TaskExecutor.runTask. Unlike bindComponentByProtocol, the choice here
     * rests only on whether a request could be built, so a null request always means local
     * binding.
     */
    public void refreshComponent(final RocComponent component) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, component});
            return;
        }
        TaskExecutor.runTask(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                AliWeexMtopApi request = DataBindingManager.this.buildMtopRequest(component);
                if (request != null) {
                    DataBindingManager.this.sendRequest(request, component);
                } else {
                    DataBindingManager.this.bindDataFromLocal(component);
                }
                DataBindingManager.this.cachePrefetchLayout(component);
            }
        });
    }

    /**
     * Sends the getComponentData call through DataFetcher; the listener below turns the response
     * into visibility changes and bound data.
     */
    public void sendComponentDataRequest(final RocComponent rocComponentDO, AliWeexMtopApi request) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, rocComponentDO, request});
            return;
        }
        NetDataListener listener = new NetDataListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onDataArrive(NetResult netResult) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this, netResult});
                    return;
                }
                // componentDataJson stays "" unless the response map yields a value, and "" later
                // triggers the backup lookup.
                String componentDataJson = "";
                String componentId = rocComponentDO.getComponentDO().getComponentId();
                // A successful call whose JSON body has an empty "data" object hides the component
                // and stops. Parse errors are ignored and handling continues.
                if (netResult != null && netResult.isApiSuccess()) {
                    try {
                        JSONObject object = JSON.parseObject(new String(netResult.getBytedata()));
                        if (object != null) {
                            JSONObject data = object.getJSONObject("data");
                            if (data != null && data.isEmpty()) {
                                rocComponentDO.bindVisible(false);
                                return;
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                // The component stays visible from here on unless the response map lacks data for
                // it.
                rocComponentDO.bindVisible(true);
                if (netResult != null && netResult.getData() != null) {
                    try {
                        ComponentDataResponse response = (ComponentDataResponse) netResult.getData();
                        if (TextUtils.isEmpty(componentId)) {
                            // With no component id, the first key of the response map is taken,
                            // e.g. a map {"c1": "..."} yields "c1".
                            componentId = (String) response.getData().keySet().iterator().next();
                        }
                        componentDataJson = (String) response.getData().get(componentId);
                        // An empty entry hides the component and returns before the backup
                        // fallback below.
                        if (TextUtils.isEmpty(componentDataJson)) {
                            rocComponentDO.bindVisible(false);
                            return;
                        }
                        // Non-empty payloads are saved to BackupStore on a background task, then
                        // bound below on the listener's thread.
                        final String retComponentData = componentDataJson;
                        TaskExecutor.runBackgroundTask(new Runnable() {
                            private static transient ISurgeon $surgeonFlag;

                            @Override
                            public void run() {
                                ISurgeon surgeon = $surgeonFlag;
                                if (InstrumentAPI.support(surgeon, "1")) {
                                    surgeon.surgeon$dispatch("1", new Object[]{this});
                                    return;
                                }
                                BackupStore.getInstance().putCache(DataBindingManager.this.getCacheKey(rocComponentDO), retComponentData);
                            }
                        });
                    } catch (Exception e2) {
                    }
                }
                // Reached with "" when the result or its data was null or reading the response
                // threw. The last backed-up payload for this key is used instead, and nothing is
                // bound if there is none.
                if (TextUtils.isEmpty(componentDataJson)) {
                    componentDataJson = (String) BackupStore.getInstance().getCache(DataBindingManager.this.getCacheKey(rocComponentDO));
                }
                if (!TextUtils.isEmpty(componentDataJson)) {
                    rocComponentDO.bindData(componentDataJson);
                }
            }

            @Override
            public void onProgress(String s, int i, int i1) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, s, i, i1});
                }
            }
        };
        // firstRequest is true while the component has no data yet; DataFetcher receives it
        // together with the track-key header.
        boolean firstRequest = rocComponentDO.getData() == null;
        HashMap<String, String> mHeaders = new HashMap<>();
        mHeaders.put("NetRequest-Track-Key", getNetworkTrackKey(rocComponentDO));
        DataFetcher.getComponentData(request, listener, firstRequest, mHeaders);
    }

    /**
     * Handles every API other than getComponentData through NetService directly.
     */
    public void sendOtherRequest(AliWeexMtopApi request, final RocComponent rocComponentDO) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, request, rocComponentDO});
            return;
        }
        // With pre-render cache on, the first call for a component id only binds its backup, when
        // that is neither empty nor "{}", and sends no request in either case. The id is recorded
        // so the next call reaches the network.
        if (this.mRocPageComponent.getPageConfig().isPreRenderCache() && rocComponentDO.getComponentDO() != null && !this.cachedComponent.contains(rocComponentDO.getComponentDO().getComponentId())) {
            this.cachedComponent.add(rocComponentDO.getComponentDO().getComponentId());
            String object = (String) BackupStore.getInstance().getCache(getCacheKey(rocComponentDO));
            if (!TextUtils.isEmpty(object) && !"{}".equals(object)) {
                rocComponentDO.bindData(object);
                return;
            }
            return;
        }
        NetService service = ServiceLocator.get(NetService.class);
        // isGray from AppDebugFlags is sent with every such request.
        request.put("isGray", AppDebugFlags.isGray);
        final NetRequest req = new NetRequest(request, BaseStringResponse.class);
        req.setRequestTrackKey(getNetworkTrackKey(rocComponentDO));
        // buildMtopRequest put methodType into the parameters; it is removed here so it is not
        // sent. Only the string "post", in any case, switches to POST; otherwise the default
        // method stays.
        Object methodType = request.remove("methodType");
        if ((methodType instanceof String) && "post".equalsIgnoreCase((String) methodType)) {
            req.setMethodPost(true);
        }
        service.asynConnect(req, new NetDataListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onDataArrive(NetResult netResult) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this, netResult});
                    return;
                }
                // response stays null when the call failed or the data could not be cast to
                // BaseStringResponse; the raw byte data is then parsed instead.
                BaseStringResponse response = null;
                if (netResult != null && netResult.isApiSuccess()) {
                    try {
                        response = (BaseStringResponse) netResult.getData();
                    } catch (Exception e) {
                    }
                    if (response != null) {
                        try {
                            String string = response.getData();
                            // An empty but non-null string payload from a successful call hides
                            // the component and ends handling.
                            if (string != null && string.isEmpty()) {
                                rocComponentDO.bindVisible(false);
                                return;
                            }
                        } catch (Exception e2) {
                        }
                    }
                }
                rocComponentDO.bindVisible(true);
                String componentData;
                String componentId = rocComponentDO.getComponentDO().getComponentId();
                // Data comes from the typed response when there is one, else from the "data" field
                // of the raw JSON body. A parse error or missing byte data gives "".
                if (netResult != null && netResult.getBytedata() != null) {
                    if (response != null) {
                        componentData = response.getData();
                    } else {
                        try {
                            componentData = JSON.parseObject(new String(netResult.getBytedata())).getString("data");
                        } catch (Exception e3) {
                            e3.printStackTrace();
                            componentData = "";
                        }
                    }
                } else {
                    componentData = "";
                }
                // With a component id, empty or "{}" data is replaced by the backup, and real data
                // is backed up on a background task.
                if (!TextUtils.isEmpty(componentId)) {
                    if (TextUtils.isEmpty(componentData) || "{}".equals(componentData)) {
                        componentData = (String) BackupStore.getInstance().getCache(DataBindingManager.this.getCacheKey(rocComponentDO));
                    } else {
                        final String backupData = componentData;
                        TaskExecutor.runBackgroundTask(new Runnable() {
                            private static transient ISurgeon $surgeonFlag;

                            @Override
                            public void run() {
                                ISurgeon surgeon = $surgeonFlag;
                                if (InstrumentAPI.support(surgeon, "1")) {
                                    surgeon.surgeon$dispatch("1", new Object[]{this});
                                    return;
                                }
                                BackupStore.getInstance().putCache(DataBindingManager.this.getCacheKey(rocComponentDO), backupData);
                            }
                        });
                    }
                }
                // Repeats the backup fallback for components without an id, so those also fall
                // back to the backup but never write one.
                if (TextUtils.isEmpty(componentData) || "{}".equals(componentData)) {
                    componentData = (String) BackupStore.getInstance().getCache(DataBindingManager.this.getCacheKey(rocComponentDO));
                }
                // When both the response and the backup are empty, bindData is not called, and the
                // component stays visible.
                if (!TextUtils.isEmpty(componentData)) {
                    rocComponentDO.bindData(componentData);
                }
            }

            @Override
            public void onProgress(String s, int i, int i1) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, s, i, i1});
                }
            }
        });
    }

    /**
     * Routes by API name: no request or no name binds null, the getComponentData API goes to
     * DataFetcher, and any other name goes to NetService.
     */
    public void sendRequest(AliWeexMtopApi request, RocComponent rocComponentDO) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, request, rocComponentDO});
            return;
        }
        if (request == null || TextUtils.isEmpty(request.API_NAME)) {
            rocComponentDO.bindData(null);
        } else if ("mtop.ali.smartui.getComponentData".equals(request.API_NAME)) {
            sendComponentDataRequest(rocComponentDO, request);
        } else {
            sendOtherRequest(request, rocComponentDO);
        }
    }

    /**
     * Turns a data-binding string into a request, or returns null when the string gives no binding
     * map or its apiType is "local". Parameters are gathered in mHeaders, whose entries become
     * request parameters through buildRequest.
     */
    public AliWeexMtopApi buildMtopRequest(String binding) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (AliWeexMtopApi) surgeon.surgeon$dispatch("12", new Object[]{this, binding});
        }
        HashMap<String, String> mHeaders = new HashMap<>();
        JSONArray componentParams = new JSONArray();
        HashMap<String, Object> dataBinding = DataBindingUtil.getDataBinding(binding);
        if (dataBinding == null) {
            return null;
        }
        String type = (String) dataBinding.get("apiType");
        if ("local".equals(type)) {
            return null;
        }
        String apiName = (String) dataBinding.get("apiName");
        String version = (String) dataBinding.get("apiVersion");
        String method = (String) dataBinding.get("methodType");
        // needEcode is true unless the key holds the string "false": absent gives true, "true"
        // gives true, and "false" gives false.
        boolean needEcode = !dataBinding.containsKey("needEcode") || !"false".equals(dataBinding.get("needEcode"));
        AliWeexMtopApi request = new AliWeexMtopApi();
        request.API_NAME = apiName;
        request.VERSION = version;
        request.NEED_ECODE = needEcode;
        // Carried as a parameter so that sendOtherRequest can read it and remove it.
        request.put("methodType", method);
        // URL parameters of the page, or null once onDestroy has cleared the page component.
        Map<String, String> mUrlParams = this.mRocPageComponent != null ? this.mRocPageComponent.getPageUrlParams() : null;
        // The getComponentData API gets its params flattened plus three JSON-encoded extras.
        // componentParams is the raw param wrapped in a one-element array, [null] when absent.
        // param holds the common params merged with the URL params. isGray comes from the debug
        // mode.
        if ("mtop.ali.smartui.getComponentData".equals(apiName)) {
            Object param = dataBinding.get("param");
            Map mParams = (param == null || !(param instanceof Map)) ? null : (Map) param;
            // keyPathReplace receives the binding params and the URL params before flattening;
            // mParams is null when param is not a map.
            KeyPathParserUtil.keyPathReplace(mParams, mUrlParams);
            if (mParams != null && mParams.size() > 0) {
                for (Map.Entry entry : (Set<Map.Entry>) mParams.entrySet()) {
                    if (entry.getValue() != null) {
                        mHeaders.put(entry.getKey().toString(), entry.getValue().toString());
                    }
                }
            }
            componentParams.add(param);
            mHeaders.put("componentParams", JSON.toJSONString(componentParams));
            // URL params are added after the common ones, so on a shared key the URL value wins.
            Map<String, String> mInnerParams = (Map) DefaultParamsProvider.getCommonParams().clone();
            if (mUrlParams != null && mUrlParams.size() > 0) {
                mInnerParams.putAll(mUrlParams);
            }
            mHeaders.put("param", JSON.toJSONString(mInnerParams));
            mHeaders.put("isGray", Boolean.toString(GlobalFlags.isDebugMode()));
        } else {
            // URL params are copied first unless justNeedInnerParam is "true" in any case. Binding
            // params put later override them, e.g. URL id=1 and binding id=2 send id=2.
            if (mUrlParams != null && mUrlParams.size() >= 0 && !"true".equalsIgnoreCase(mUrlParams.get("justNeedInnerParam"))) {
                mHeaders.putAll(mUrlParams);
            }
            Object param2 = dataBinding.get("param");
            Map mParams2 = null;
            if (param2 != null) {
                if (param2 instanceof Map) {
                    mParams2 = (Map) param2;
                } else {
                    // A param that is not a map is treated as JSON text and parsed into a HashMap.
                    mParams2 = JSON.parseObject(param2.toString(), HashMap.class);
                }
            }
            KeyPathParserUtil.keyPathReplace(mParams2, mUrlParams);
            if (mParams2 != null && mParams2.size() > 0) {
                // URL params whose names start with "bizTrack_" are added to a nested "param" JSON
                // object when one exists. That object is then sent as its JSON text by the
                // toString below.
                if (mParams2.get("param") != null && (mParams2.get("param") instanceof JSONObject) && mUrlParams != null) {
                    JSONObject extraParams = (JSONObject) mParams2.get("param");
                    for (String mUrlKey : mUrlParams.keySet()) {
                        if (mUrlKey.startsWith("bizTrack_")) {
                            extraParams.put(mUrlKey, mUrlParams.get(mUrlKey));
                        }
                    }
                }
                // Only non-null values are kept, each converted with toString.
                for (Map.Entry entry2 : (Set<Map.Entry>) mParams2.entrySet()) {
                    if (entry2.getValue() != null) {
                        mHeaders.put(entry2.getKey().toString(), entry2.getValue().toString());
                    }
                }
            }
        }
        // buildRequest copies the params only when apiName is non-empty; an unnamed request later
        // binds null in sendRequest.
        buildRequest(request, mHeaders);
        return request;
    }

    /**
     * Rebuilds the request from the component's binding and routes it through sendRequest(request,
     * component).
     */
    public void sendRequest(RocComponent component) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, component});
            return;
        }
        sendRequest(buildMtopRequest(component), component);
    }
}
