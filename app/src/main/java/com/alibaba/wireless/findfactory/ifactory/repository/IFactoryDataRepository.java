/*
 * Asks a remote gateway, through the app's NetService, which tabs should show a red dot, and hands
 * the parsed list to the CallBack given at construction. requestRedInfo sends one asynchronous
 * request. The reply is parsed as TabRedInfoResponse and delivered on the main thread only when
 * the transport, the API and the payload all succeed. On failure the caller gets no call at all.
 */
package com.alibaba.wireless.findfactory.ifactory.repository;

import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.Handler_;

import java.util.List;

import service.ServiceLocator;

public final class IFactoryDataRepository {

    /**
     * Receives every successful result; it is set once in the constructor and shared by all
     * requests.
     */
    public final CallBack callBack;

    public IFactoryDataRepository(CallBack callBack) {
        this.callBack = callBack;
    }

    public final void requestRedInfo() {
        NetService netService = ServiceLocator.get(NetService.class);
        MtopApi m = new MtopApi();
        // The gateway routes on the fcGroup, fcName and serviceName values below; params is an
        // empty JSON object, so the request carries no extra arguments.
        m.API_NAME = "mtop.mbox.fc.common.gateway";
        m.VERSION = "2.0";
        m.NEED_SESSION = false;
        m.NEED_ECODE = false;
        m.put("fcGroup", "cbu-fc");
        m.put("fcName", "factory-dynamics-fc");
        m.put("serviceName", "hasRedDotService");
        m.put("params", "{}");

        netService.asynConnect(new NetRequest(m, TabRedInfoResponse.class), new NetDataListener() {
            @Override
            public void onDataArrive(final NetResult result) {
                // Any failed check drops the reply silently; the list inside data is not checked,
                // so the callback can receive null.
                if (result.getData() != null && result.isSuccess() && result.isApiSuccess()
                        && ((TabRedInfoResponse) result.getData()).getData() != null) {
                    // The network callback may run off the main thread; posting keeps the CallBack
                    // on the UI thread.
                    Handler_.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onRedInfoDataArrived(((TabRedInfoResponse) result.getData()).getData().getList());
                        }
                    });
                }
            }

            @Override
            public void onProgress(String key, int progress, int total) {

            }
        });
    }

    public interface CallBack {
        void onRedInfoDataArrived(List<TabRedInfoItem> list);
    }

}
