/*
 * Completes an RxJava Single with the reply to the query of the account's address data. The
 * response's data object is serialised with fastjson, parsed back into a JSONObject, logged and
 * emitted. A missing or unexpected reply becomes an empty JSONObject, and the Single is never
 * failed from here.
 */
package com.alibaba.wireless.user;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.request.MtopQueryTaoBaoAddressRequestResponse;
import com.taobao.tao.log.TLog;

import io.reactivex.SingleEmitter;

public final class CanImportTBAddressListener implements NetDataListener {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Set once by the constructor; each delivered result reaches it through a single onSuccess
     * call.
     */
    public final SingleEmitter emitter;

    public CanImportTBAddressListener(SingleEmitter singleEmitter) {
        this.emitter = singleEmitter;
    }

    @Override
    public final void onDataArrive(NetResult netResult) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, netResult});
            return;
        }
        JSONObject jSONObject = new JSONObject();
        if (!(netResult == null || !(netResult.getData() instanceof MtopQueryTaoBaoAddressRequestResponse) || ((MtopQueryTaoBaoAddressRequestResponse) netResult.getData()) == null)) {
            String json = JSON.toJSONString(((MtopQueryTaoBaoAddressRequestResponse) netResult.getData()).getData());
            // The parse result replaces the empty object made above; a null result is swapped for
            // a fresh empty object so onSuccess never receives null.
            jSONObject = JSON.parseObject(json);
            if (jSONObject == null) {
                jSONObject = new JSONObject();
            }
            TLog.logi("AliUccAuthorizeHandler", "canImportTBAddressSingle", "responseData:" + json);
        }
        this.emitter.onSuccess(jSONObject);
    }

    @Override
    public final void onProgress(String msg, int current, int total) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, msg, Integer.valueOf(current), Integer.valueOf(total)});
        }
    }
}
