/*
 * For the "taobao" login type, starts two independent asynchronous mtop calls. The first queries
 * the user's receive addresses and, when none come back, sends an import request without waiting
 * for its result. The second calls a common gateway with a fixed group, name and serviceName, and
 * ignores the response. Any other loginType, including null, does nothing, and no result reaches
 * the caller. Each method and listener first forwards to surgeon$dispatch when $surgeonFlag
 * supports its key.
 */
package com.alibaba.wireless.utils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.request.MtopLoginQueryReceiveAddressesResponse;

import mtopsdk.mtop.domain.BaseOutDo;

public class AutoImportAddressUtil {

    private static transient ISurgeon $surgeonFlag;

    /**
     * Static but not final, and read each time a request is built.
     */
    private static String IMPORT_ADDRESSES_API = "mtop.1688.ReceiveAddressRegularService.importTbReceiveAddress";
    private static String QUERY_ADDRESSES_API = "mtop.1688.trade.receiveaddress.queryReceiveAddresses";

    public static void importAddressAndBindAliApy(String loginType) {

        ISurgeon surgeon = $surgeonFlag;

        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{loginType});
            return;
        }


        // The constant is compared first, so a null loginType skips everything.
        if("taobao".equals(loginType)){
            MtopApi api1 = new MtopApi();
            api1.API_NAME = QUERY_ADDRESSES_API;
            NetRequest request1 = new NetRequest(api1, MtopLoginQueryReceiveAddressesResponse.class);
            NetService service1 = (NetService) ServiceManager.get(NetService.class);
            service1.asynConnect(request1, new NetDataListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onDataArrive(NetResult netResult) {
                    ISurgeon surgeon = $surgeonFlag;

                    if (InstrumentAPI.support(surgeon, "2")) {
                        surgeon.surgeon$dispatch("2", new Object[]{this, netResult});
                        return;
                    }

                    // Only isSuccess is checked here, not isApiSuccess, before the payload type is
                    // tested.
                    if (netResult.isSuccess()) {
                        if (netResult.getData() != null && netResult.getData() instanceof MtopLoginQueryReceiveAddressesResponse) {
                            MtopLoginQueryReceiveAddressesResponse response = (MtopLoginQueryReceiveAddressesResponse) netResult.getData();
                            JSONObject model = response.getData().getModel();
                            // 没有收货地址时从淘宝导入
                            if (model == null || model.getJSONArray("addressItems") == null || model.getJSONArray("addressItems").size() == 0) {
                                MtopApi api = new MtopApi();
                                api.API_NAME = IMPORT_ADDRESSES_API;
                                NetRequest request = new NetRequest(api, BaseOutDo.class);
                                NetService service = (NetService) ServiceManager.get(NetService.class);
                                // The listener is null, so the import result is neither checked
                                // nor retried.
                                service.asynConnect(request, null);
                            }
                        }
                    }
                }

                @Override
                public void onProgress(String desc, int size, int total) {
                    ISurgeon surgeon = $surgeonFlag;

                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this, desc, size, total});
                        return;
                    }


                }
            });
            // Sent straight after the query is queued, without waiting for it, so this call goes
            // out even if the address query fails.
            MtopApi api = new MtopApi();
            api.API_NAME = "mtop.mbox.fc.common.gateway";
            api.VERSION = "2.0";
            api.put("fcGroup", "cbu-fc-wireless");
            api.put("fcName", "cbu-vr-tec-faas");
            api.put("serviceName", "alipayAccountBindService");
            // params is the literal string "{}", not a JSONObject as in AliMemberBgManager's
            // request.
            api.put("params", "{}");

            NetRequest request = new NetRequest(api, BaseOutDo.class);
            NetService service = (NetService) ServiceManager.get(NetService.class);
            // The listener holds nothing beyond the hook check, so this response has no effect
            // here.
            service.asynConnect(request, new NetDataListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onDataArrive(NetResult netResult) {
                    ISurgeon surgeon = $surgeonFlag;

                    if (InstrumentAPI.support(surgeon, "2")) {
                        surgeon.surgeon$dispatch("2", new Object[]{this, netResult});
                    }


                }

                @Override
                public void onProgress(String desc, int size, int total) {
                    ISurgeon surgeon = $surgeonFlag;

                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this, desc, size, total});
                    }
                }
            });
        }
    }
}
