/*
 * Sends a click report when the card click event fires. handleEvent reads a type from the first
 * argument and fills a component-service request with a fixed component id, a method name and a
 * params value holding the action type and that type. It then posts the request asynchronously to
 * a listener that does nothing with the reply. Binding adds nothing beyond the base class, and
 * each method first defers to a hot-patch when one supports its id.
 */
package com.alibaba.wireless.home.widget.gallery;

import android.taobao.windvane.file.a_2;
import android.text.TextUtils;

import com.alibaba.wireless.net.NetRequest;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import service.ServiceLocator;

/**
 * Handles the card click event by sending a fire-and-forget click report.
 */
public class DXBuyerTTCilckEventHandler  extends DXAbsEventHandler {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Event key constant; no method in this class reads it.
     */
    public static final long DX_EVENT_BUYERTTCILCK = -8879412982857788991L;


    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, args, runtimeContext});
            return;
        }
        super.prepareBindEventWithArgs(args, runtimeContext);
    }

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext runtimeContext) {
        ISurgeon surgeon = $surgeonFlag;
        // When a patch supports id "2", the whole handler body below is skipped, including the
        // report.
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, event, args, runtimeContext});
            return;
        }
        // args[0] must be a String or null; any other type throws a ClassCastException, because no
        // try surrounds this code. A null or empty type becomes "", so the type parameter is
        // always sent.
        if (args != null && args.length > 0) {
            // This runs only with a non-empty args array; a null or empty array sends no report at
            // all.
            String type = (String) args[0];
            if (TextUtils.isEmpty(type)) {
                type = "";
            }
            // Reports the card click; the response is ignored.
            MtopApi api = MtopApiManager.getInstance().getApi("mtop.taobao.widgetService.getJsonComponent");
            api.put("cid", "fisrtpageCardActReport:fisrtpageCardActReport");
            api.put("methodName", "execute");
            api.put("params", a_2.c("actionType", "click", "type", type));
            NetRequest request = new NetRequest(api, POJOResponse.class);
            // The request goes out as a POST and asynConnect returns at once, so handleEvent never
            // waits for or sees the result.
            request.setMethodPost(true);
            ServiceLocator.get(NetService.class).asynConnect(request, new NetDataListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onDataArrive(NetResult result) {
                    ISurgeon surgeon = $surgeonFlag;
                    // Without a patch, both listener methods are empty, so any result and any
                    // progress updates are dropped.
                    if (InstrumentAPI.support(surgeon, "2")) {
                        surgeon.surgeon$dispatch("2", new Object[]{this, result});
                    }
                }

                @Override
                public void onProgress(String tag, int progress, int total) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this, tag, progress, total});
                    }
                }
            });
        }
    }
}
