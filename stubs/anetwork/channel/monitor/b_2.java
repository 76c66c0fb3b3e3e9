// Stand-in for the network SDK's network-quality monitor in anetwork.channel.monitor (named b_2 where the
// app uses it): a(listener, filter) registers a listener; the flag a tells whether monitoring started.
package anetwork.channel.monitor;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import anet.channel.monitor.INetworkQualityChangeListener;

public class b_2 {
    public static final AtomicBoolean a = new AtomicBoolean(false);
    private static final CopyOnWriteArrayList<INetworkQualityChangeListener> LISTENERS =
            new CopyOnWriteArrayList<INetworkQualityChangeListener>();

    public static void a(INetworkQualityChangeListener listener, Object filter) {
        a.set(true);
        if (listener != null) {
            LISTENERS.addIfAbsent(listener);
        }
    }

    static void notifyListeners(anet.channel.monitor.NetworkSpeed speed) {
        for (INetworkQualityChangeListener l : LISTENERS) {
            l.onNetworkQualityChanged(speed);
        }
    }
}
