/*
 * Reports card exposure to a remote service at bind time. prepareBindEventWithArgs reads a
 * JSONArray from the first argument, joins the "type" value of each JSON object in it with commas,
 * and posts that list with actionType "expose" as an asynchronous mtop request built from
 * MtopApiManager. The response listener and handleEvent have no behavior of their own and only
 * forward to the $surgeonFlag dispatcher when it supports them. Any failure while building or
 * sending the request is swallowed, so binding continues.
 */
package com.alibaba.wireless.home.widget.gallery;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import service.ServiceLocator;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Iterator;

public class DXBuyerTTExposeEventHandler  extends DXAbsEventHandler {
    private static transient ISurgeon $surgeonFlag;
    public static final long DX_EVENT_BUYERTTEXPOSE = 8192657488941236816L;

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, args, runtimeContext});
            return;
        }
        super.prepareBindEventWithArgs(args, runtimeContext);
        // Null or empty args skip the report entirely.
        if (args != null && args.length > 0) {
            try {
                // A first argument that is not a JSONArray throws ClassCastException here, which
                // the outer catch absorbs.
                JSONArray cards = (JSONArray) args[0];
                StringBuilder types = new StringBuilder();
                if (cards != null && cards.size() > 0) {
                    Iterator<Object> it = cards.iterator();
                    while (it.hasNext()) {
                        Object next = it.next();
                        if (next instanceof JSONObject) {
                            // Each object contributes a comma followed by its type, and a missing
                            // type key appends the text null. For [{type:"a"},{type:"b"}] this
                            // builds ",a,b".
                            types.append(",");
                            types.append(((JSONObject) next).get("type"));
                        }
                    }
                }
                // Drop the leading separator.
                if (types.length() > 0) {
                    // Continuing the example, ",a,b" becomes "a,b". With no objects the string
                    // stays empty, and the request is still sent with an empty type.
                    types.replace(0, 1, "");
                }
                // The API map is fetched by name and filled in place with the component id, the
                // method name and a params map.
                AbstractMap api = MtopApiManager.getInstance().getApi("mtop.taobao.widgetService.getJsonComponent");
                api.put("cid", "fisrtpageCardActReport:fisrtpageCardActReport");
                api.put("methodName", "execute");
                HashMap params = new HashMap();
                params.put("actionType", "expose");
                params.put("type", types.toString());
                api.put("params", params);
                NetService netService = ServiceLocator.get(NetService.class);
                NetRequest netRequest = new NetRequest(api, POJOResponse.class);
                // Sent as a POST without waiting for the response.
                netRequest.setMethodPost(true);
                netService.asynConnect(netRequest, new NetDataListener() {
                    private static transient ISurgeon $surgeonFlag;

                    // The result is discarded unless the dispatcher supports this method.
                    @Override
                    public void onDataArrive(NetResult result) {
                        ISurgeon surgeon = $surgeonFlag;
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
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Event delivery does nothing here unless the dispatcher handles it; the exposure report is
     * sent only from prepareBindEventWithArgs.
     */
    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext runtimeContext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, event, args, runtimeContext});
        }
    }
}
