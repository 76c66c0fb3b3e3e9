/*
 * Sends three offer-related calls, each built the same way: an MtopApi gets an API name, version
 * 1.0, session and ecode flags and offer parameters. It is wrapped in a NetRequest with the
 * response class to parse into, then sent asynchronously through the NetService that
 * ServiceManager provides. The methods return at once, keep no state and may be called in any
 * order; each result or failure reaches only the listener passed in.
 */
package com.alibaba.wireless.detail_ng.utils.consign;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;

public class ConsignRequestCenter {

    public static void getConsignCondition(String sellerID, String offerId, NetDataListener listener) {
        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.1688.relations.ChannelOutterService.createRelationNew";
        api.VERSION = "1.0";
        api.NEED_SESSION = false;
        api.NEED_ECODE = false;
        api.put("sellerId", sellerID);
        api.put("offerId", offerId);
        // The class given here decides the type the listener receives, so changing it changes what
        // callers must cast to.
        NetRequest netRequest = new NetRequest(api, ConsignConditionResponse.class);
        ((NetService) ServiceManager.get(NetService.class)).asynConnect(netRequest, listener);
    }

    public static void addInConsignList(String offerId, NetDataListener listener) {
        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.alibaba.distribute.chosen.distribute.add";
        api.VERSION = "1.0";
        api.NEED_SESSION = false;
        api.NEED_ECODE = false;
        api.put("offerId", offerId);
        NetRequest netRequest = new NetRequest(api, AddInConsignListResponse.class);
        ((NetService) ServiceManager.get(NetService.class)).asynConnect(netRequest, listener);
    }

    public static void distribute(String offerId, NetDataListener listener) {
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.alibaba.cbu.distributePlugin.redirectUrl.query";
        mtopApi.VERSION = "1.0";
        // Only this call needs a login session and ecode signing; its reply is parsed as the
        // generic POJOResponse.
        mtopApi.NEED_SESSION = true;
        mtopApi.NEED_ECODE = true;
        mtopApi.put("offerId", offerId);

        ((NetService) ServiceManager.get(NetService.class))
                .asynConnect(new NetRequest(mtopApi, POJOResponse.class), listener);
    }
}
