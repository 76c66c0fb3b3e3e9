/*
 * Sends an asynchronous offer-list request for a member and hands the response to a listener
 * supplied by the caller. The static entry point builds a request marked with the "moduleData"
 * data type. It encodes the member id and query parameters into the request's argument string
 * through the helper. It then sends the request through a cache-aware proxy call that parses the
 * reply as WNOfferRes.
 */
package com.alibaba.wireless.mellerel.mtop.offer;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.mellerel.helper.WNOfferHelper;
import com.alibaba.wireless.mellerel.model.WNOfferQueryParams;
import com.alibaba.wireless.mellerel.mtop.WNRequestListener;
import com.alibaba.wireless.mellerel.mtop.offer.model.WNOfferRes;
import com.alibaba.wireless.mellerel.mtop.offer.model.WNOfferResult;
import com.alibaba.wireless.mellerel.mtop.offer.request.WNOfferMTopRequest;

public class WNOfferMTop {
    private static transient ISurgeon $surgeonFlag;

    public final static int START_PAGE_INDEX = 1;
    public final static int PAGE_SIZE = 20;

    /**
     * Private, so the class is used only through its static members.
     */
    private WNOfferMTop() {
    }

    public static void loadOfferListDataWithParams(String memberId, WNOfferQueryParams params, WNRequestListener<WNOfferResult> listener) {
        ISurgeon surgeon = $surgeonFlag;
        // When the runtime hook reports support for key "1", the whole call is handed to it and no
        // request is built here.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{memberId, params, listener});
        } else {
            AliApiProxy proxy = new AliApiProxy();
            WNOfferMTopRequest request = new WNOfferMTopRequest();
            request.setDataType("moduleData");
            String arg = WNOfferHelper.buildArgsStringWithParams(memberId, params);
            request.setArgString(arg);
            proxy.asyncApiCacheCall(request, WNOfferRes.class, listener);
        }
    }

}
