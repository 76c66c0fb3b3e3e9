// Stand-in for the network SDK class anetwork.channel.monitor.Monitor: tells the network-quality listeners
// (registered through b_2) when the quality class changes.
package anetwork.channel.monitor;

import anetwork.channel.monitor.speed.NetworkSpeed;

public class Monitor {
    public static void NotifyNetworkQualityChanged(NetworkSpeed speed) {
        if (speed != null) {
            b_2.notifyListeners(anet.channel.monitor.NetworkSpeed.valueOfCode(speed.getCode()));
        }
    }
}
