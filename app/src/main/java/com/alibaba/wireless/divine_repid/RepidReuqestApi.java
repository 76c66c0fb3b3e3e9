/*
 * Two static entry points. Each wraps a params string in a request object and sends it
 * asynchronously through AliApiProxy, which reports the parsed response to the given
 * NetDataListener. The sku price query parses into RepidSkuPriceForMockData. The batch add-cart
 * call parses into BatchAddCart and also passes a header map.
 */
package com.alibaba.wireless.divine_repid;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.divine_repid.mtop.model.BatchAddCart;
import com.alibaba.wireless.divine_repid.mtop.model.Requests.RepidSkuPriceForMockData;
import com.alibaba.wireless.divine_repid.mtop.net.RepidComponentQuerySkuPriceForRequest;
import com.alibaba.wireless.divine_repid.mtop.net.RepidComponentRequireLoginRequest;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;

import java.util.HashMap;

public class RepidReuqestApi {
    private static transient ISurgeon $surgeonFlag;

    /**
     * params is copied into the request as given, with no checks.
     */
    public static void requestGetQuerySkuPriceForMockRequest(String params, NetDataListener netDataListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{params, netDataListener});
            return;
        }
        RepidComponentQuerySkuPriceForRequest request = new RepidComponentQuerySkuPriceForRequest();
        request.params = params;
        new AliApiProxy().asyncApiCall(request, RepidSkuPriceForMockData.class, netDataListener);
    }

    public static void requestBatchAddCartTest(String params, NetDataListener netDataListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{params, netDataListener});
            return;
        }
        RepidComponentRequireLoginRequest request = new RepidComponentRequireLoginRequest();
        request.params = params;
        AliApiProxy proxy = new AliApiProxy();
        // Adds one header, "RequestMethod" set to "true", sent with this call only.
        HashMap<String, String> header = new HashMap<>();
        header.put("RequestMethod", "true");
        proxy.asyncApiCall(request, BatchAddCart.class, netDataListener, header);
    }
}
