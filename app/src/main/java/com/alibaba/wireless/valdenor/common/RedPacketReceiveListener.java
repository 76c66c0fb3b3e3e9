/*
 * Network callback for one red-packet claim. It keeps the handler and the click's context, item,
 * sourceFrom and prizeType. When the reply arrives, it wraps itself and the result in a
 * ReceiveResultTask for TaskExecutor2, which then calls doResult.
 */
package com.alibaba.wireless.valdenor.common;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.taobao.android.dinamicx.DXRuntimeContext;

import logging.TaskExecutor2;

public final class RedPacketReceiveListener implements NetDataListener {
    public final DXCBUMemberReceiveRedPacketV2EventHandler handler;
    public final DXRuntimeContext context;
    public final JSONObject benefit;
    public final String sourceFrom;
    public final String prizeType;
    private static transient ISurgeon $surgeonFlag;

    public RedPacketReceiveListener(DXCBUMemberReceiveRedPacketV2EventHandler handler, DXRuntimeContext context, JSONObject benefit, String sourceFrom, String prizeType) {
        this.handler = handler;
        this.context = context;
        this.benefit = benefit;
        this.sourceFrom = sourceFrom;
        this.prizeType = prizeType;
    }

    /**
     * Progress updates are ignored unless the patch object handles key "1".
     */
    @Override
    public final void onProgress(String progress, int pos, int total) {
        ISurgeon patch = $surgeonFlag;
        if (InstrumentAPI.support(patch, "1")) {
            patch.surgeon$dispatch("1", new Object[]{this, progress, pos, total});
        }

    }

    /**
     * The reply is not processed in this callback. It is only handed to TaskExecutor2, so doResult
     * runs when that executor runs the task.
     */
    @Override
    public final void onDataArrive(final NetResult netResult) {
        ISurgeon patch = $surgeonFlag;
        if (InstrumentAPI.support(patch, "2")) {
            patch.surgeon$dispatch("2", new Object[]{this, netResult});
        } else {
            TaskExecutor2.getInstance().execute(new ReceiveResultTask(this, netResult));
        }

    }
}
