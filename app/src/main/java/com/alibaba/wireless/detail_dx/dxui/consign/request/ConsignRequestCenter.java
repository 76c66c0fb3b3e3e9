/*
 * Sends three asynchronous MTOP requests about consigning an offer, each built the same way. A
 * fresh MtopApi gets an API name, version 1.0, session and ecode flags and its parameters. It is
 * wrapped in a NetRequest tied to a response class and handed to the NetService from
 * ServiceManager, which reports back to the caller's NetDataListener. Calls share no state apart
 * from the hook field, so they can be made in any order.
 */
package com.alibaba.wireless.detail_dx.dxui.consign.request;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.detail_ng.utils.consign.AddInConsignListResponse;
import com.alibaba.wireless.detail_ng.utils.consign.ConsignConditionResponse;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;

public class ConsignRequestCenter {
    /**
     * Every method reads this hook first; when InstrumentAPI.support accepts it for the method's
     * id, the arguments go to surgeon$dispatch and the request below is not built.
     */
    private static transient ISurgeon $surgeonFlag;

    public static void getConsignCondition(String sellerId, String offerId, NetDataListener netDataListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{sellerId, offerId, netDataListener});
            return;
        }
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.1688.relations.ChannelOutterService.createRelationNew";
        mtopApi.VERSION = "1.0";
        // This call and addInConsignList ask for neither a session nor an ecode, unlike
        // distribute.
        mtopApi.NEED_SESSION = false;
        mtopApi.NEED_ECODE = false;
        mtopApi.put("sellerId", sellerId);
        mtopApi.put("offerId", offerId);
        // The reply is tied to ConsignConditionResponse, the type the listener receives from this
        // call.
        NetRequest request = new NetRequest(mtopApi, ConsignConditionResponse.class);
        ((NetService) ServiceManager.get(NetService.class)).asynConnect(request, netDataListener);
    }

    public static void addInConsignList(String offerId, NetDataListener netDataListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{offerId, netDataListener});
            return;
        }
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.alibaba.distribute.chosen.distribute.add";
        mtopApi.VERSION = "1.0";
        mtopApi.NEED_SESSION = false;
        mtopApi.NEED_ECODE = false;
        mtopApi.put("offerId", offerId);
        // The reply type here is AddInConsignListResponse, and only the offer id is sent.
        NetRequest request = new NetRequest(mtopApi, AddInConsignListResponse.class);
        ((NetService) ServiceManager.get(NetService.class)).asynConnect(request, netDataListener);
    }

    public static void distribute(String id, NetDataListener netDataListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{id, netDataListener});
            return;
        }
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.alibaba.cbu.distributePlugin.redirectUrl.query";
        mtopApi.VERSION = "1.0";
        // Only distribute sets both flags true, so this request carries the user's session.
        mtopApi.NEED_SESSION = true;
        mtopApi.NEED_ECODE = true;
        // The id argument is sent under the key offerId, the same key the other two requests use.
        mtopApi.put("offerId", id);
        // The generic POJOResponse is used here instead of a dedicated response class.
        NetRequest request = new NetRequest(mtopApi, POJOResponse.class);
        ((NetService) ServiceManager.get(NetService.class)).asynConnect(request, netDataListener);
    }
}
