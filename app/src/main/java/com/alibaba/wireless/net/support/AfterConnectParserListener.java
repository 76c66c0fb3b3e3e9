/*
 * Forwards results the same way as AfterConnectListener: the wrapped listener gets each result,
 * then NetListenerHelper.getInstance().afterConnect is told of the request and that result.
 * Progress events reach only the wrapped listener. A null listener or a missing helper is skipped
 * rather than called.
 */
package com.alibaba.wireless.net.support;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetListenerHelper;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;

public final class AfterConnectParserListener implements NetDataListener {
    /**
     * When InstrumentAPI.support says this bridge handles a method's key, that method hands its
     * receiver and arguments to surgeon$dispatch and returns early.
     */
    private static transient ISurgeon $surgeonFlag;
    public final NetDataListener listener;
    public final NetRequest request;

    public AfterConnectParserListener(NetDataListener netDataListener, NetRequest netRequest) {
        this.listener = netDataListener;
        this.request = netRequest;
    }

    @Override // com.alibaba.wireless.net.NetDataListener
    public final void onDataArrive(NetResult netResult) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, netResult});
            return;
        }
        NetDataListener netDataListener = this.listener;
        if (netDataListener != null) {
            netDataListener.onDataArrive(netResult);
        }
        // The helper is looked up on every result rather than cached, so a result that arrives
        // while no helper instance exists just skips afterConnect.
        if (NetListenerHelper.getInstance() != null) {
            NetListenerHelper.getInstance().afterConnect(this.request, netResult);
        }
    }

    @Override // com.alibaba.wireless.net.NetDataListener
    public final void onProgress(String str, int i, int i2) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, str, new Integer(i), new Integer(i2)});
            return;
        }
        // Progress carries the string and both ints through unchanged; no afterConnect report
        // happens on this path.
        NetDataListener netDataListener = this.listener;
        if (netDataListener != null) {
            netDataListener.onProgress(str, i, i2);
        }
    }
}
