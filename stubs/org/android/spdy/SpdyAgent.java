// Stand-in for the spdy library class org.android.spdy.SpdyAgent: the native spdy/QUIC engine. The native
// engine is not available here; listeners are kept and never told the plugin is ready.
package org.android.spdy;

import java.util.concurrent.CopyOnWriteArrayList;

public class SpdyAgent {
    private static final CopyOnWriteArrayList<IPluginFetchCallback> QUIC_LISTENERS =
            new CopyOnWriteArrayList<IPluginFetchCallback>();

    private static final SpdyAgent INSTANCE = new SpdyAgent();

    public static SpdyAgent getInstance(android.content.Context context, SpdyVersion version, SpdySessionKind kind) {
        return INSTANCE;
    }

    public static void registerQuicListener(IPluginFetchCallback listener) {
        if (listener != null) {
            QUIC_LISTENERS.addIfAbsent(listener);
        }
    }

    public static void unregisterQuicListener(IPluginFetchCallback listener) {
        QUIC_LISTENERS.remove(listener);
    }
}
