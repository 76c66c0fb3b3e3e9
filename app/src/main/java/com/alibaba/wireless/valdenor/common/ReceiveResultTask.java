/*
 * Carries one reply from RedPacketReceiveListener to the handler. run reads the handler, context,
 * item, sourceFrom and prizeType stored on the listener and calls doResult with them and the
 * stored result.
 */
package com.alibaba.wireless.valdenor.common;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.NetResult;
import com.taobao.tao.log.TLog;

public final class ReceiveResultTask implements Runnable {
    public final NetResult result;
    public final RedPacketReceiveListener listener;
    private static transient ISurgeon $surgeonFlag;

    public ReceiveResultTask(RedPacketReceiveListener listener, NetResult result) {
        this.listener = listener;
        this.result = result;
    }

    @Override
    public final void run() {
        ISurgeon patch = $surgeonFlag;
        if (InstrumentAPI.support(patch, "1")) {
            patch.surgeon$dispatch("1", new Object[]{this});
        } else {
            // Any exception from doResult is caught and logged through TLog with the handler's
            // name as tag, so a bad reply ends this task without reaching the executor.
            try {
                RedPacketReceiveListener listener = this.listener;
                DXCBUMemberReceiveRedPacketV2EventHandler handler = listener.handler;
                NetResult netResult = this.result;
                handler.doResult(netResult, listener.context, listener.benefit, listener.sourceFrom, listener.prizeType);
            } catch (Exception e) {
                TLog.loge("DXCBUMemberReceiveRedPacketV2EventHandler", "handleEvent", e);
            }

        }
    }
}
