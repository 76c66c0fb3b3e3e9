/*
 * Loads navigation data through a single AliApiProxy owned by a lazily created singleton, and
 * fetches one data source by id through the shared NetService. Both tab loaders send a request and
 * then apply the same fallback. If the network returns nothing, an empty navigation list, no data
 * or no network, the caller instead gets data from the backup store, or else from a JSON file
 * bundled in the app's assets. Every outcome of the tab loaders reaches the caller through
 * onUIDataArrive.
 */
package com.alibaba.wireless.pick.repository;

import android.content.res.AssetManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.pick.action.request.GetFeedTypeRequest;
import com.alibaba.wireless.pick.action.request.GetFeedTypeResponse;
import com.alibaba.wireless.pick.action.request.GetFeedTypeResponseData;
import com.alibaba.wireless.pick.action.request.StandardMboxRequest;
import com.alibaba.wireless.pick.repository.data.QueryDataRequest;
import com.alibaba.wireless.roc.store.BackupStore;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.IOUtils;
import com.alibaba.wireless.util.V5RequestListener2;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class PickRepository {
    private AliApiProxy mProxy = new AliApiProxy();

    private PickRepository() {

    }

    /**
     * The holder class is initialised only when getInstance first touches it, and JVM class
     * initialisation guarantees a single instance without explicit locking.
     */
    static class SingletonHolder {
        static PickRepository instance = new PickRepository();
    }

    public static PickRepository getInstance() {
        return SingletonHolder.instance;
    }


    /**
     * Sends a widget-service request whose params are the caller's map plus "scene" = "main",
     * which replaces any "scene" value the caller supplied.
     */
    public void loadTabsV8(Map<String, Object> requestParam, V5RequestListener2<GetFeedTypeResponseData> listener) {
        final StandardMboxRequest request = new StandardMboxRequest();
        request.setAPI_NAME("mtop.taobao.widgetService.getJsonComponent");
        request.setCid("listTiaohuoNavsFromScene:listTiaohuoNavsFromScene");
        request.setMethodName("execute");
        request.setVERSION("1.0");
        JSONObject obj = new JSONObject(requestParam);
        obj.put("scene", "main");
        request.setParams(obj);
        mProxy.asyncApiCacheCall(request, GetFeedTypeResponse.class, new V5RequestListener2<GetFeedTypeResponseData>() {
            @Override
            public void onUIDataArrive(Object requestContext, GetFeedTypeResponseData data) {
                // A response whose navigation list is null or empty is treated as a failure, so
                // {navigations: []} falls back to getData() like a missing response does.
                if (data == null || data.getNavigations() == null || data.getNavigations().isEmpty()) {
                    GetFeedTypeResponseData cacheData = getData();
                    // The caller receives the request object built here as its context, not the
                    // requestContext passed into this callback.
                    listener.onUIDataArrive(request, cacheData);
                } else {
                    listener.onUIDataArrive(request, data);
                }
            }

            @Override
            public void onUINoData() {
                // No-data is turned into a normal data arrival, so the caller's onUINoData is not
                // called from this path, and data may be null if the asset read fails.
                GetFeedTypeResponseData data = getData();
                listener.onUIDataArrive(request, data);
            }

            @Override
            public void onUINoNet() {
                GetFeedTypeResponseData data = getData();
                listener.onUIDataArrive(request, data);
            }

            @Override
            public void onUIProgress(Object requestContext, String taskName, int progress, int total) {

            }
        });
    }

    /**
     * Same fallback rules as loadTabsV8, but it sends a GetFeedTypeRequest with its default
     * settings and no extra params.
     */
    public void loadTabs(V5RequestListener2<GetFeedTypeResponseData> listener) {
        final GetFeedTypeRequest request = new GetFeedTypeRequest();
        mProxy.asyncApiCacheCall(request, GetFeedTypeResponse.class, new V5RequestListener2<GetFeedTypeResponseData>() {
            @Override
            public void onUIDataArrive(Object requestContext, GetFeedTypeResponseData data) {
                if (data == null || data.getNavigations() == null || data.getNavigations().isEmpty()) {
                    GetFeedTypeResponseData cacheData = getData();
                    listener.onUIDataArrive(request, cacheData);
                } else {
                    listener.onUIDataArrive(request, data);
                }
            }

            @Override
            public void onUINoData() {
                GetFeedTypeResponseData data = getData();
                listener.onUIDataArrive(request, data);
            }

            @Override
            public void onUINoNet() {
                GetFeedTypeResponseData data = getData();
                listener.onUIDataArrive(request, data);
            }

            @Override
            public void onUIProgress(Object requestContext, String taskName, int progress, int total) {

            }
        });

    }

    /**
     * The backup-store entry under "pick_tab" is cast directly, so whatever stored it must have
     * stored a GetFeedTypeResponseData; the assets are read only when that entry is null.
     */
    private GetFeedTypeResponseData getData() {
        Object cache = BackupStore.getInstance().getCache("pick_tab");
        if (cache != null) {
            return (GetFeedTypeResponseData) cache;
        } else {
            return getDataFromAssets();
        }
    }

    private GetFeedTypeResponseData getDataFromAssets() {
        AssetManager am = AppUtil.getApplication().getAssets();
        try {
            String json = IOUtils.readFromInputStream(am.open("pick/main_tab_data.json"));
            // On IOException the stack trace is printed and null is returned, which the tab
            // loaders pass on to their listeners unchanged.
            return JSON.parseObject(json, GetFeedTypeResponseData.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a data-source query for the given id with an empty params map. Only a non-null,
     * API-successful result with non-null data reaches callback.onSuccess, and it gets just the
     * nested "data" object. Any other outcome calls neither callback method.
     */
    public void getQueryData(final String dsIq, final Callback callback) {
        final NetService service = (NetService) ServiceManager.get(NetService.class);
        final QueryDataRequest request = new QueryDataRequest();
        request.setDsId(dsIq);
        request.setParams(new HashMap<String, String>());
        service.asynConnect(new NetRequest(request, JSONObject.class), new NetDataListener() {
            @Override
            public void onDataArrive(NetResult result) {
                if (result!=null&&result.isApiSuccess()&&result.getData()!=null) {
                    JSONObject json = (JSONObject) result.getData();
                    if (json != null) {

                        // A 304 response is handled the same as any other successful code: both
                        // deliver json.getJSONObject("data").
                        if (result.getResponseCode() == 304) {

                            callback.onSuccess(json.getJSONObject("data"));

                        } else {

                            callback.onSuccess(json.getJSONObject("data"));
                        }

                    }
                }
            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        });
    }

    /**
     * getQueryData takes this interface as a raw type, so onSuccess there receives a JSONObject
     * (or null when the "data" key is absent).
     */
    public interface Callback<T> {
        void onSuccess(T data);

        void onFailed();
    }

}
