/*
 * Requests home-page header data through one asynchronous mtop call and hands the left and right
 * entries to the caller as a HomePageBrowBean. newInstance returns a single shared instance,
 * created lazily with double-checked locking on a volatile field.
 */
package com.alibaba.wireless.home.v10.util;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.home.v10.model.HomePageBrowBean;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.AppDebugFlags;
import com.alibaba.wireless.util.Handler_;

import java.util.AbstractMap;
import java.util.HashMap;

import service.ServiceLocator;

public class HomePageBrowManager {

    private static volatile HomePageBrowManager manager;

    public static HomePageBrowManager newInstance() {
        if (manager == null) {
            synchronized (HomePageBrowManager.class) {
                if (manager == null) {
                    manager = new HomePageBrowManager();
                }
            }
        }
        return manager;
    }

    private HomePageBrowManager() {

    }


    public interface PageBrowManagerCallback {
        void onResultData(HomePageBrowBean data);
    }

    public void doRequest(final PageBrowManagerCallback callback) {
        // The map returned for this API name is filled with the component id, method, version and
        // a JSON params string.
        AbstractMap mtopApi = MtopApiManager.getInstance().getApi("mtop.taobao.widgetService.getJsonComponent");
        mtopApi.put("cid", "HomepageHeader:HomepageHeader");
        mtopApi.put("methodName", "execute");
        mtopApi.put("v", "1.0");
        JSONObject paramJson = new JSONObject();
        // isGray carries the current debug flag to the server.
        paramJson.put("isGray", Boolean.valueOf(AppDebugFlags.taobaoDebug));
        mtopApi.put("params", paramJson.toJSONString());
        NetService service = ServiceLocator.get(NetService.class);
        service.asynConnect(new NetRequest(mtopApi, MtopResponseData.class), new NetDataListener() {
            @Override
            public void onProgress(String aimed, int state, int total) {

            }

            @Override
            public void onDataArrive(NetResult result) {
                try {
                    // The callback is reached only when the result is an MtopResponseData with
                    // non-null data; any other result, or an exception while copying, ends
                    // silently, so callers get no failure signal.
                    Object data = result.data;
                    if (data instanceof MtopResponseData) {
                        if (((MtopResponseData) data).getData() != null) {
                            final HashMap dataMap = ((MtopResponseData) data).getData();
                            final JSONObject jsonObject = new JSONObject();
                            // Only the left and right keys are copied; a missing key becomes a
                            // null entry.
                            jsonObject.put("left", dataMap.get("left"));
                            jsonObject.put("right", dataMap.get("right"));
                            // Delivery is posted to the handler from Handler_, so the callback
                            // runs on that handler's thread instead of the network callback's
                            // thread.
                            Handler_.getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onResultData(new HomePageBrowBean(jsonObject));
                                }
                            });
                        }
                    }
                } catch (Exception e) {

                }
            }
        });
    }
}
