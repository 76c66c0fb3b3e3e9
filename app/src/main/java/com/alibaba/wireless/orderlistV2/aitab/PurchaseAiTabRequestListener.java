/*
 * Adapts an mtop remote-call listener to a single callback that receives either the response's ext
 * JSON object or null. On an API-successful PurchaseAiTabResponseData body, it passes
 * data.model.ext, which is itself null when data or model is missing. Errors, system errors and
 * every other success case pass null. Each of the three handlers makes exactly one callback call,
 * so the caller cannot tell a failure from an empty ext.
 */
package com.alibaba.wireless.orderlistV2.aitab;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.jetbrains.annotations.Nullable;

public final class PurchaseAiTabRequestListener implements IRemoteBaseListener {

    private static transient ISurgeon $surgeonFlag;

    /**
     * Invoked by every handler without a null check, so it must be supplied non-null.
     */
    public final Function1<JSONObject, Unit> callback;

    public PurchaseAiTabRequestListener(Function1<JSONObject, Unit> function1) {
        this.callback = function1;
    }

    /**
     * Passes null without looking at the error code, response or context object.
     */
    @Override
    public final void onError(int i, @Nullable MtopResponse mtopResponse, @Nullable Object obj) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(i), mtopResponse, obj});
            return;
        }
        this.callback.invoke(null);
    }

    @Override
    public final void onSuccess(int i, @Nullable MtopResponse mtopResponse, @Nullable BaseOutDo baseOutDo, @Nullable Object obj) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(i), mtopResponse, baseOutDo, obj});
            return;
        }
        // A body of any other type, or a null body, leads to the null callback. A null
        // mtopResponse counts as not API-successful.
        PurchaseAiTabResponseData responseData = baseOutDo instanceof PurchaseAiTabResponseData ? (PurchaseAiTabResponseData) baseOutDo : null;
        boolean apiSuccess = mtopResponse == null ? false : mtopResponse.isApiSuccess();
        Function1<JSONObject, Unit> function1 = this.callback;
        // Both conditions are required: an API-successful response whose body is not a
        // PurchaseAiTabResponseData still ends in invoke(null).
        if (apiSuccess && responseData != null) {
            PurchaseAiTabResponseData.Model model = null;
            PurchaseAiTabResponseData.Payload data = responseData.data;
            if (data != null) {
                model = data.model;
            }
            function1.invoke(model != null ? model.ext : null);
            return;
        }
        if (mtopResponse != null) {
            mtopResponse.isApiSuccess();
        }
        function1.invoke(null);
    }

    @Override
    public final void onSystemError(int i, @Nullable MtopResponse mtopResponse, @Nullable Object obj) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, Integer.valueOf(i), mtopResponse, obj});
            return;
        }
        this.callback.invoke(null);
    }
}
