/*
 * Completes an RxJava Single with the reply to the address import request. The response's data
 * object is serialised with fastjson, parsed back into a JSONObject, logged and emitted. A missing
 * or unexpected reply becomes an empty JSONObject, and this class never signals an error to the
 * Single.
 */
package com.alibaba.wireless.user;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.request.MtopImportTaoBaoAddressRequestResponse;
import com.taobao.tao.log.TLog;

import io.reactivex.SingleEmitter;

public final class ImportTBAddressListener implements NetDataListener {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Set once by the constructor; each delivered result calls onSuccess on it exactly once.
     */
    public final SingleEmitter emitter;

    public ImportTBAddressListener(SingleEmitter singleEmitter) {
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
        if (!(netResult == null || !(netResult.getData() instanceof MtopImportTaoBaoAddressRequestResponse) || ((MtopImportTaoBaoAddressRequestResponse) netResult.getData()) == null)) {
            String json = JSON.toJSONString(((MtopImportTaoBaoAddressRequestResponse) netResult.getData()).getData());
            JSONObject parsed = JSON.parseObject(json);
            // A null parse result leaves the empty object in place.
            if (parsed != null) {
                jSONObject = parsed;
            }
            TLog.logi("AliUccAuthorizeHandler", "importTBAddressSingle", "responseData:" + json);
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
