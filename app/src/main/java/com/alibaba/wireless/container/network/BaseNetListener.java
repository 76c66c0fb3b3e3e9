/*
 * Network listener that reports a request to NetworkTracker under its track key before it
 * connects; afterConnect does nothing beyond the dispatch check.
 */
package com.alibaba.wireless.container.network;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.container.prefetch.tracker.NetworkTracker;
import com.alibaba.wireless.net.INetListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;

public class BaseNetListener implements INetListener {
    private static transient ISurgeon $surgeonFlag;

    public void beforeConnect(NetRequest netRequest) {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "1")) {
            incrementalChange.surgeon$dispatch("1", new Object[]{this, netRequest});
        } else if (!TextUtils.isEmpty(netRequest.getRequestTrackKey()) && netRequest.getPrefetchParams() == null) {
            NetworkTracker.getInstance().commitRequest(netRequest.getRequestTrackKey(), netRequest);
        }
    }

    /**
     * Nothing happens after a request completes unless a dispatcher takes the call.
     */
    public void afterConnect(NetRequest netRequest, NetResult netResult) {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "2")) {
            incrementalChange.surgeon$dispatch("2", new Object[]{this, netRequest, netResult});
        }
    }
}
