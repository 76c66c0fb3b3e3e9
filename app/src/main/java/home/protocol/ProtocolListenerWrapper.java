/*
 * Forwards network callbacks to a wrapped listener and adds a debug log line when data arrives.
 * Each callback can instead be taken over by its own surgeon hook key, in which case the delegate
 * is not called.
 */
package home.protocol;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;

import logging.AppLogger;

public final class ProtocolListenerWrapper implements NetDataListener {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Set once in the constructor; a null delegate would fail only when a callback is forwarded.
     */
    public final NetDataListener delegate;

    public ProtocolListenerWrapper(NetDataListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onDataArrive(NetResult result) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, result});
            return;
        }
        AppLogger.d("NewMainProtocolRequest", "requestProtocol onDataArrive");
        // The log line is written before forwarding, so it appears even if the delegate throws.
        delegate.onDataArrive(result);
    }

    @Override
    public void onProgress(String name, int current, int total) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, name, current, total});
            return;
        }
        delegate.onProgress(name, current, total);
    }
}
