/*
 * Loads marker data from two sources. One is an asynchronous gateway request whose cluster-point
 * list arrives through a Callback. The other is a synchronous read of a JSON array from an app
 * asset. The request is built from a MtopMboxFcCommonGatewayRequest, sent through the registered
 * NetService and decoded as a JsonResponse map.
 */
package com.alibaba.wireless.magicmap.repo;

import android.content.Context;
import android.content.res.AssetManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Map;

public class DataRepo {

    /**
     * Returns at once; the callback runs later from the network listener.
     */
    public static void loadLatLngList(final Callback callback) {
        MtopMboxFcCommonGatewayRequest mtopMboxFcCommonGatewayRequest =
                new MtopMboxFcCommonGatewayRequest();
        mtopMboxFcCommonGatewayRequest.setServiceName("multiContentClusterPointService");
        mtopMboxFcCommonGatewayRequest.setFcGroup("cbu-content-sev");
        mtopMboxFcCommonGatewayRequest.setFcName("scene-bangdan-service");
        JSONObject params = new JSONObject();
        // The request params are an empty JSON object.
        mtopMboxFcCommonGatewayRequest.setParams(params.toJSONString());
        // The network service comes from the ServiceManager registry, not from a constructor
        // argument.
        NetService netService = (NetService) ServiceManager.get(NetService.class);
        NetRequest request = new NetRequest(mtopMboxFcCommonGatewayRequest, JsonResponse.class);
        netService.asynConnect(request, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                // The callback fires only for a successful result with data; on failure it is not
                // invoked at all.
                if (netResult != null && netResult.getData() != null && netResult.isSuccess()) {
                    Map<String, String> result = ((JsonResponse) netResult.getData()).getData();
                    String clusterPointList = result.get("clusterPointList");
                    // If the map has no "clusterPointList" key, fastjson's parseArray gets null
                    // text and returns null, so the callback receives null.
                    List<String> latLngList = JSON.parseArray(clusterPointList, String.class);
                    // Callback is used as a raw type, so the list reaches onSuccess unchecked as
                    // T.
                    callback.onSuccess(latLngList);
                }
            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        });

    }

    /**
     * Reads the whole asset as text and parses it as one JSON array.
     */
    public static JSONArray loadData(Context context, String filename) {
        AssetManager assetManager = context.getAssets();
        StringBuilder sb = new StringBuilder();
        try {
            InputStream inputStream = assetManager.open(filename);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // Lines are joined without separators, which JSON tolerates because newlines
                // outside strings are only whitespace.
                sb.append(line);
            }
            bufferedReader.close();
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            // On any read failure the caller gets an empty array instead of null.
            return new JSONArray();
        }
        return JSON.parseArray(sb.toString());

    }

    public interface Callback<T> {

        void onSuccess(T t);
    }
}
