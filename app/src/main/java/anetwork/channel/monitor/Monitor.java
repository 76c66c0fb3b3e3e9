// Stand-in for the network SDK class anetwork.channel.monitor.Monitor: tells the network-quality listeners
// (registered through b_2) when the quality class changes, and the listeners added here when the
// network status or quality changes.
// It lies in src/main/java because it names the tree's INetworkStatusListener.
package anetwork.channel.monitor;

import anetwork.channel.http.NetworkStatusHelper;
import anetwork.channel.monitor.speed.NetworkSpeed;

import java.util.concurrent.CopyOnWriteArrayList;

public class Monitor {
    private static final CopyOnWriteArrayList<INetworkStatusListener> LISTENERS = new CopyOnWriteArrayList<>();

    public static void addListener(INetworkStatusListener listener) {
        if (listener != null) {
            LISTENERS.addIfAbsent(listener);
        }
    }

    public static void NotifyNetworkStatusChanged(NetworkStatusHelper.NetworkStatus status) {
        for (INetworkStatusListener listener : LISTENERS) {
            listener.onNetworkStatusChanged(status);
        }
    }

    public static void NotifyNetworkQualityChanged(NetworkSpeed speed) {
        if (speed != null) {
            b_2.notifyListeners(anet.channel.monitor.NetworkSpeed.valueOfCode(speed.getCode()));
            for (INetworkStatusListener listener : LISTENERS) {
                listener.onNetworkQualityChanged(speed);
            }
        }
    }
}
