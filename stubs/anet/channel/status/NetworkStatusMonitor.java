// Stand-in for the network SDK class anet.channel.status.NetworkStatusMonitor: holds the last network
// status read (field c, as callers name it).
package anet.channel.status;

public class NetworkStatusMonitor {
    public static volatile NetworkStatusHelper.NetworkStatus c = NetworkStatusHelper.NetworkStatus.NONE;
}
