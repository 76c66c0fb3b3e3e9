/*
 * Receives the asynchronous reply to a red-packet claim request. It passes that reply to a
 * ClaimResultTask posted on TaskExecutor2, together with the claim context captured when the
 * request was sent, so result handling runs as a separate task on that executor.
 */
package com.alibaba.wireless.valdenor.common;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.taobao.android.dinamicx.DXRuntimeContext;

import logging.TaskExecutor2;

public final class ClaimResponseListener implements NetDataListener {
    /**
     * The handler, runtime context, clicked coupon object and lottery id are stored unchanged for
     * ClaimResultTask, which reads and edits them.
     */
    public final DXCBUMemberReceiveRedPacketEventHandler handler;
    public final DXRuntimeContext context;
    public final JSONObject object;
    public final String lotteryActivityId;

    public ClaimResponseListener(DXCBUMemberReceiveRedPacketEventHandler handler, DXRuntimeContext context, JSONObject object, String lotteryActivityId) {
        this.handler = handler;
        this.context = context;
        this.object = object;
        this.lotteryActivityId = lotteryActivityId;
    }

    @Override
    public final void onProgress(String s, int i, int i1) {
        //nothing
    }

    @Override
    public final void onDataArrive(NetResult netResult) {
        // A null result is forwarded as is; ClaimResultTask treats it as a failed call.
        TaskExecutor2.getInstance().post(new ClaimResultTask(this, netResult));
    }
}
