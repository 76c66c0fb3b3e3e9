/*
 * When called with "taobao", issues two independent asynchronous requests: a query of the member's
 * receive addresses and a bind call whose result is ignored. If the query returns a model with no
 * address items, a third request asks the server to import the receive addresses. The bind call is
 * sent right after the query is issued, without waiting for its answer, so the two can complete in
 * either order.
 */
package app.login.core;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.request.MtopLoginQueryReceiveAddressesResponse;

import mtopsdk.mtop.domain.BaseOutDo;

import service.ServiceLocator;

public final class ReceiveAddressImporter {
    public static void importAddresses(String test) {
        // Any other value, including null, does nothing; calling equals on the literal avoids
        // dereferencing a null argument.
        if ("taobao".equals(test)) {

            final MtopApi apiQuery = new MtopApi();
            apiQuery.API_NAME = "mtop.1688.trade.receiveaddress.queryReceiveAddresses";
            NetRequest requestQuery = new NetRequest(apiQuery, MtopLoginQueryReceiveAddressesResponse.class);

            NetService service = ServiceLocator.get(NetService.class);
            service.asynConnect(requestQuery, new NetDataListener() {
                @Override
                public void onDataArrive(NetResult netResult) {
                    // Only a successful result that carries the typed response is inspected;
                    // anything else leaves the addresses untouched.
                    if (netResult.isSuccess() && null != netResult.getData() && netResult.getData() instanceof MtopLoginQueryReceiveAddressesResponse) {
                        MtopLoginQueryReceiveAddressesResponse data = (MtopLoginQueryReceiveAddressesResponse) netResult.getData();

                        JSONObject model = data.getData().getModel();
                        // A missing model, a missing addressItems array and an empty array all
                        // count as no saved addresses, e.g. addressItems [] triggers the import
                        // while a single entry skips it.
                        if (model == null
                                || model.getJSONArray("addressItems") == null
                                || model.getJSONArray("addressItems").size() == 0) {
                            final MtopApi apiImport = new MtopApi();
                            apiImport.API_NAME = "mtop.1688.ReceiveAddressRegularService.importTbReceiveAddress";

                            NetRequest requestImport = new NetRequest(apiImport, BaseOutDo.class);
                            NetService importService = ServiceLocator.get(NetService.class);
                            // The listener is null, so the import outcome is neither checked nor
                            // retried.
                            importService.asynConnect(requestImport, null);
                        }


                    }
                }

                @Override
                public void onProgress(String type, int progress, int total) {
                }
            });

            final MtopApi api = new MtopApi();
            api.API_NAME = "mtop.cbu.member.alipaytb.bind";
            api.VERSION = "1.0";
            NetRequest request = new NetRequest(api, BaseOutDo.class);
            NetService bindService = ServiceLocator.get(NetService.class);
            // The listener methods are empty, so the bind response is discarded.
            bindService.asynConnect(request, new NetDataListener() {
                @Override
                public void onDataArrive(NetResult netResult) {
                }

                @Override
                public void onProgress(String type, int progress, int total) {
                }
            });

        }
    }
}
