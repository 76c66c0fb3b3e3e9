/*
 * Turns a request object and an expected response class into a NetRequest and hands it to the
 * NetService returned by ServiceLocator, either asynchronously through a NetDataListener or
 * synchronously as a NetResult. Each public method first asks InstrumentAPI whether the surgeon
 * field handles its key. If so, the call is packed into an array with this and its arguments,
 * forwarded to surgeon$dispatch, and the local body is skipped.
 */
package com.alibaba.wireless.net;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.HashMap;

import mtopsdk.mtop.domain.IMTOPDataObject;
import service.ServiceLocator;

public class NetClient {
    private static transient ISurgeon $surgeonFlag;

    /**
     * No instance is cached: each call that is not dispatched builds a new NetClient, which holds
     * no per-instance state.
     */
    public static NetClient getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (NetClient) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return new NetClient();
    }

    public void asyncConnect(final Object request, final Class<?> responseClasz,
                             final NetDataListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, request, responseClasz, listener});
            return;
        }
        // Passing a null header makes asyncConnectWithParams skip setApiParams.
        asyncConnectWithParams(request, responseClasz, listener, null);
    }

    public final void asyncConnectWithParams(final Object request, final Class<?> responseClasz,
                             final NetDataListener listener, HashMap<String, String> header) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, request, responseClasz, listener, header});
            return;
        }
        // The service is looked up again on every call rather than kept in a field.
        NetService service = ServiceLocator.get(NetService.class);
        NetRequest req = new NetRequest(request, responseClasz);
        if (header != null) {
            req.setApiParams(header);
        }
        service.asynConnect(req, listener);
    }

    public final void asyncConnectCached(final IMTOPDataObject request, final Class responseClasz,
                                         final NetDataListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, request, responseClasz, listener});
            return;
        }
        // When key 6 is handled, the call is forwarded in the argument shape of
        // asyncConnectWithParams, with a null header. Otherwise the request is marked to use the
        // cache before going to the network.
        ISurgeon cachedSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(cachedSurgeon, "6")) {
            cachedSurgeon.surgeon$dispatch("6", new Object[]{this, request, responseClasz, listener, null});
        } else {
            NetService service = ServiceLocator.get(NetService.class);
            NetRequest req = new NetRequest(request, responseClasz);
            req.setUseCacheBeforeNetRequest(true);
            service.asynConnect(req, listener);
        }
    }

    public final NetResult syncConnect2(Class responseClasz, Object dataObject) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            // The array lists dataObject before responseClasz, the same order as the NetRequest
            // constructor below, not this method's parameter order.
            return (NetResult) surgeon.surgeon$dispatch("2", new Object[]{this, dataObject, responseClasz});
        }
        NetService service = ServiceLocator.get(NetService.class);
        NetRequest req = new NetRequest(dataObject, responseClasz);
        return service.syncConnect(req);
    }
}
