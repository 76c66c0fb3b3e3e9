/*
 * Waits for the QUIC plugin fetch to finish; when QUIC is reported ready it starts HTTP/3
 * detection through Http3Manager and unregisters itself from SpdyAgent, so detection starts once
 * per registration.
 */
package network.http3;


import anet.channel.status.NetworkStatusHelper;
import anet.channel.status.NetworkStatusMonitor;
import anet.channel.util.ALog;

import java.util.Map;

import org.android.spdy.IPluginFetchCallback;
import org.android.spdy.SpdyAgent;

/**
 * xquic remote回调类
 */
public final class Http3QuicListener implements IPluginFetchCallback {

    @Override
    public void onFetchFinished(boolean isQuicReady, Map<String, Object> map) {
        ALog.e("awcn.Http3ConnDetector", "[xquic remote] onFetchFinished，isQuicReady=" + isQuicReady, null);
        // A not-ready result only logs and keeps the listener registered for a later callback.
        if (isQuicReady) {
            // read only so that NetworkStatusHelper is initialised
            boolean ignored = NetworkStatusHelper.a;
            Http3Manager.startDetect(NetworkStatusMonitor.c);
            SpdyAgent.unregisterQuicListener(this);
        }
    }
}
