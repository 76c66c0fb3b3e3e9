/*
 * Completes an RxJava Single with the reply to the query of the bound Alipay account. Unlike the
 * other listeners, it checks the typed data object for null before serialising it. It logs that
 * object's string form rather than the JSON text.
 */
package com.alibaba.wireless.user;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.request.MtopQueryTaoBaoBindAlipayRequestResponse;
import com.alibaba.wireless.request.MtopQueryTaoBaoBindAlipayRequestResponseData;
import com.taobao.tao.log.TLog;

import io.reactivex.SingleEmitter;

public final class QueryTBBindAlipayListener implements NetDataListener {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Set once by the constructor; each delivered result calls onSuccess on it exactly once.
     */
    public final SingleEmitter emitter;

    public QueryTBBindAlipayListener(SingleEmitter singleEmitter) {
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
        if (!(netResult == null || !(netResult.getData() instanceof MtopQueryTaoBaoBindAlipayRequestResponse) || ((MtopQueryTaoBaoBindAlipayRequestResponse) netResult.getData()) == null)) {
            MtopQueryTaoBaoBindAlipayRequestResponseData data = ((MtopQueryTaoBaoBindAlipayRequestResponse) netResult.getData()).getData();
            if (data != null) {
                // Only non-null data is serialised and parsed back, and the parsed object replaces
                // the empty one.
                jSONObject = JSON.parseObject(JSON.toJSONString(data));
            }
            TLog.logi("AliUccAuthorizeHandler", "getHasTaoBaoAlipaySingle", "responseData:" + data);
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
