/*
 * Wraps the two network calls of the footprint feature: a synchronous delete through the base
 * class's requestNetwork, which may throw MVVMException, and an asynchronous query whose response
 * reaches the caller's listener.
 */
package com.alibaba.wireless.footprint.sdk;

import com.alibaba.wireless.favorite.offer.activity.v2.sdk.DataBindingPOJO;
import com.alibaba.wireless.favorite.offer.activity.v2.sdk.SDK;
import com.alibaba.wireless.footprint.mtop.FootprintRequest;
import com.alibaba.wireless.footprint.mtop.FootprintResponse;
import com.alibaba.wireless.mvvm.support.extra.sdk.MVVMException;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.util.V5RequestListener2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FootPrintSDK extends SDK {

    public static FootPrintSDK newInstance() {
        return new FootPrintSDK();
    }

    public DataBindingPOJO deleteFootprint(List<String> offerIds) throws MVVMException {
        Map param = new HashMap();
        // The whole id list goes in under one key, and the API name string selects the server
        // operation.
        param.put("offerIds", offerIds);
        return requestNetwork(
            "mtop.1688.buyertoos.footprint.deleteoffer",
            param,
            DataBindingPOJO.class
        );
    }

    /**
     * lastId and time are passed through unchanged as paging values; each call builds a fresh
     * proxy and request, so nothing is shared between queries.
     */
    public void queryFootprint(long lastId, String time, V5RequestListener2 listener) {
        AliApiProxy proxy = new AliApiProxy();
        FootprintRequest request = new FootprintRequest();
        request.setLastId(lastId);
        request.setTime(time);
        // Page size is fixed at ten records per call.
        request.setPageSize(10L);

        proxy.asyncApiCall(request, FootprintResponse.class, listener);
    }

}
