/*
 * Starts one asynchronous API call: it builds a ZhaoShangJiImageRequest carrying a single service
 * parameter and hands it to AliApiProxy together with the response class and the caller's
 * listener, so any outcome reaches the caller only through that listener.
 */
package com.alibaba.wireless.launch.ma.net;

import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;

import java.util.HashMap;

public class MaRequestApi {

    public static void getZhaoShangJiImageInfo(NetDataListener listener) {

        AliApiProxy aliApiProxy = new AliApiProxy();
        ZhaoShangJiImageRequest request = new ZhaoShangJiImageRequest();
        HashMap<String, String> params = new HashMap<>();
        params.put("service", "imageBizOpHome");
        request.setParams(params);
        aliApiProxy.asyncApiCall(request, ZhaoShangJiImageResponse.class, listener);
    }


}
