/*
 * Loads two sets of shop member IDs, a white list and a black list, from a remote route-lists
 * request, and answers membership checks against them. init() only starts an asynchronous request;
 * the sets are filled later, when a successful response arrives. Until then, or if the request
 * fails, both checks return false. Entries are only ever added, so calling init() again adds to
 * the existing sets.
 */
package com.alibaba.wireless.shop.router;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.shop.mtop.RouteListsRequest;

import java.util.HashSet;

/**
 * 根据黑白名单匹配店铺
 */
public class ShopInterceptListConfig {
    /**
     * Raw sets holding whatever elements the JSON arrays contained.
     */
    private static HashSet whiteLists = new HashSet();
    private static HashSet blackLists = new HashSet();

    public static void init() {
        RouteListsRequest routeListsRequest = new RouteListsRequest.RouteListsRequestBuilder().build();
        NetService netService = (NetService) ServiceManager.get(NetService.class);
        NetRequest netResult = new NetRequest(routeListsRequest, JSONObject.class);
        netService.asynConnect(netResult, new NetDataListener() {
            @Override
            public void onProgress(String s, int i, int i1) {

            }

            @Override
            public void onDataArrive(NetResult netResult) {
                if (netResult.isApiSuccess()) {
                    JSONObject jsonObject = (JSONObject)netResult.getData();
                    // Both lists are read from data.content of the response body.
                    JSONObject result = jsonObject.getJSONObject("data").getJSONObject("content");
                    JSONArray jsonArray = result.getJSONArray("whiteLists");
                    // A missing or empty array leaves the current set unchanged.
                    if (jsonArray != null && jsonArray.size() > 0) {
                        // Elements are stored as parsed from JSON. A String lookup therefore only
                        // matches entries that arrived as JSON strings, not as numbers.
                        whiteLists.addAll(jsonArray);
                    }
                    jsonArray = result.getJSONArray("blackLists");
                    if (jsonArray != null&& jsonArray.size() > 0) {
                        blackLists.addAll(jsonArray);
                    }
                }
            }
        });
    }

    public static boolean isWhiteShop(String memberId) {
        return whiteLists.contains(memberId);
    }

    public static boolean isBlackShop(String memberId) {
        return blackLists.contains(memberId);
    }

}
