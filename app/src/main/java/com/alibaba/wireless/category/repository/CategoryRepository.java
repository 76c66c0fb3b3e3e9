/*
 * Loads what the category screen needs: a layout protocol from the network, a fallback layout
 * bundled in the app's assets, a tab-count flag and a separate data source result. Requests go out
 * asynchronously. Their results arrive in LayoutRequestListener, TabDataListener or
 * LayoutDataListener, which turn them into Callback or TabCallback calls. LayoutRequestListener
 * calls back into hasTabs and loadLocalLayout, so a remote layout without tabs is replaced by the
 * bundled one.
 */
package com.alibaba.wireless.category.repository;

import android.app.Application;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.category.repository.data.QueryDataRequest;
import com.alibaba.wireless.category.repository.data.TabDataResponse;
import com.alibaba.wireless.cybertron.adapter.LayoutProtocolResponse;
import com.alibaba.wireless.cybertron.datasource.LayoutProtocolMtopRequest;
import com.alibaba.wireless.cybertron.model.CTComponentDO;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.net.NetClient;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.AppDebugFlags;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.IoUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

import logging.AppLog;
import com.alibaba.wireless.category.repository.data.TabDataRequest;
import service.ServiceLocator;

/**
 * Repository 类
 *
 */
public final class CategoryRepository {

    private static transient ISurgeon $surgeonFlag;

    /**
     * Result channel for loadQuantity and loadLayoutProtocol. The listeners here only ever call
     * onSuccess, and the value passed may be null.
     */
    public interface Callback<T> {
        public void onSuccess(T data);

        public void onFailed();
    }

    public interface TabCallback<T> {
        public void onFinish(T data);
    }

    /**
     * True only when the first component's componentData parses as a JSON object holding a
     * non-empty tabs array. Later components are not looked at, and an empty component list or any
     * parse error gives false.
     */
    public static boolean hasTabs(CategoryRepository cb, LayoutProtocolDO layoutProtocolDO) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Boolean) surgeon.surgeon$dispatch("6", new Object[]{cb, layoutProtocolDO});
        }
        List<CTComponentDO> components = layoutProtocolDO.getComponents();
        if (components == null || components.isEmpty()) {
            return false;
        }
        CTComponentDO ctComponentDO = components.get(0);
        try {
            JSONObject jsonObject = JSON.parseObject(ctComponentDO.getComponentData());
            if (jsonObject != null && jsonObject.containsKey("tabs")) {
                JSONArray tabs = jsonObject.getJSONArray("tabs");
                if (tabs != null && !tabs.isEmpty()) {
                    return true;
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Sends the tab request without waiting. TabDataListener may change
     * CategoryPagerAdapter.pageCount before passing the raw result to _tabCallback.
     */
    public static void fetchTabData(TabCallback _tabCallback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{_tabCallback});
            return;
        }
        AppLog.logInfo("fetchTabData", "开始获取状态链");
        TabDataRequest mtopRequest = new TabDataRequest();
        TabDataListener listener = new TabDataListener(_tabCallback);
        NetClient.getInstance().asyncConnectWithParams(mtopRequest, TabDataResponse.class, listener, null);
    }

    public final void loadQuantity(final Callback callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, "584641", callback});
            return;
        }
        NetService netService = ServiceLocator.get(NetService.class);
        QueryDataRequest request = new QueryDataRequest();
        // Asks for the fixed data source id with no parameters. LayoutDataListener passes on only
        // the inner data object of the JSON reply.
        request.setDsId("584641");
        request.setParams(new HashMap<>());
        NetRequest netRequest = new NetRequest(request, JSONObject.class);
        netService.asynConnect(netRequest, new LayoutDataListener(callback));
    }

    /**
     * 从远程仓库拿布局数据
     */
    public final void loadLayoutProtocol(String sceneName, String selectedType, final Callback callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, sceneName, selectedType, callback});
            return;
        }
        // Taken before validation and request building, so the time LayoutRequestListener logs
        // covers the whole round trip.
        long startTime = System.currentTimeMillis();
        // An empty scene name throws here, before any request is sent, so the callback is never
        // reached.
        if (TextUtils.isEmpty(sceneName)) {
            throw new IllegalArgumentException("scene name can not be empty");
        }
        NetService netService = ServiceLocator.get(NetService.class);
        LayoutProtocolMtopRequest request = new LayoutProtocolMtopRequest();
        request.setSceneName(sceneName);


        HashMap param = android.taobao.zenlarex.file.a_2.c("isRenderData", "true", "renderDynamicData", "true");
        // selectedType is added to the parameters only when non-empty, and the map is then sent as
        // a JSON string.
        if (!TextUtils.isEmpty(selectedType)) {
            param.put("selectedType", selectedType);
        }
        request.setParam(JSON.toJSONString(param));

        request.setIsGray(AppDebugFlags.debugMode);

        NetRequest netRequest = new NetRequest(request, LayoutProtocolResponse.class);
        // Cache use is enabled both before the request and after a failed one. Whatever arrives,
        // LayoutRequestListener ends with onSuccess, falling back to the bundled layout when
        // needed.
        netRequest.setUseCacheAfterNetRequestFail(true);
        netRequest.setUseCacheBeforeNetRequest(true);
        netService.asynConnect(netRequest, new LayoutRequestListener(this, startTime, callback));
    }

    /**
     * 加载本地layout数据，本地数据资源位于assets/category/main_layout_data.json
     */
    public final LayoutProtocolDO loadLocalLayout() {
        // Reads and parses the bundled asset on the calling thread, returning null when the file
        // cannot be opened or read.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (LayoutProtocolDO) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        Application application = AppUtil.getApplication();
        AssetManager assets = application.getAssets();
        InputStream inputStream = null;
        try {
            inputStream = assets.open("category/main_layout_data.json");
            LayoutProtocolResponse response = JSON.parseObject(IoUtils.readStreamToString(inputStream), LayoutProtocolResponse.class);
            return response.getData();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
