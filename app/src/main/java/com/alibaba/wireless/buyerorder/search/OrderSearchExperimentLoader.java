/*
 * Asks a remote dataline service for the order-search A/B group and turns the reply into an
 * OrderSearchExperiment. requestExperiment builds the request from mtopModel and sends it
 * asynchronously through the NetService that ServiceLocator returns. It hands the caller's resolve
 * callback and a fresh AtomicBoolean to an ExperimentDataListener. parseExperiment maps a
 * NetResult to an experiment and returns LEGACY on every path that cannot read a string group
 * value.
 */
package com.alibaba.wireless.buyerorder.search;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import service.ServiceLocator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Requests the order-search A/B group and hands the resulting experiment to the caller. */
public final class OrderSearchExperimentLoader {
    /**
     * Shared by all instances. Each method checks it first and, when it supports that method's id,
     * forwards the call to surgeon$dispatch and skips the body below.
     */
    private static transient ISurgeon $surgeonFlag;

    public final void requestExperiment(@NotNull Function1<OrderSearchExperiment, Unit> resolve) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, resolve});
            return;
        }
        // Created for each request and starting false, so separate requests never share this flag
        // with their listeners.
        AtomicBoolean consumed = new AtomicBoolean(false);
        NetRequest request = new NetRequest(mtopModel(), JSONObject.class);
        NetService service = ServiceLocator.get(NetService.class);
        service.asynConnect(request, new ExperimentDataListener(consumed, resolve, this));
    }

    private final MtopApi mtopModel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (MtopApi) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        MtopApi model = new MtopApi();
        model.API_NAME = "mtop.1688.trading.dataline.service";
        model.VERSION = "1.0";
        model.NEED_ECODE = false;
        model.NEED_SESSION = true;
        // The serviceId and the JSON-encoded param are sent as two string entries of the model.
        model.put("serviceId", "RouteDataLineService.getABGroupValue");
        final JSONObject param = new JSONObject();
        param.put("abTestId", "Zeus_20260825155255_13835");
        param.put("abTestGroup", "app_ordersearch_v1");
        Unit unit = Unit.INSTANCE;
        model.put("param", param.toJSONString());
        return model;
    }

    /** Reads the group value from the response; any failure falls back to LEGACY. */
    @NotNull
    public final OrderSearchExperiment parseExperiment(@Nullable NetResult response) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (OrderSearchExperiment) surgeon.surgeon$dispatch("3", new Object[]{this, response});
        }
        if (response == null || !response.isSuccess()) {
            return OrderSearchExperiment.LEGACY;
        }
        try {
            Object data = response.data;
            JSONObject json = null;
            if (data instanceof JSONObject) {
                json = (JSONObject) data;
            }
            // Data that is not already a JSONObject is parsed from its toString form; null data
            // throws NullPointerException here, and the catch turns that into LEGACY.
            if (json == null) {
                json = JSON.parseObject(data.toString());
            }
            // The group value is read two levels down, as the string at data.data; a missing outer
            // object or a non-string inner value yields LEGACY.
            JSONObject contentObj = json.getJSONObject("data");
            if (contentObj == null) {
                return OrderSearchExperiment.LEGACY;
            }
            Object content = contentObj.get("data");
            return content instanceof String ? OrderSearchExperiment.Companion.fromGroupValue((String) content) : OrderSearchExperiment.LEGACY;
        } catch (Throwable error) {
            return OrderSearchExperiment.LEGACY;
        }
    }
}
