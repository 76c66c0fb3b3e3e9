// Stand-in for the network SDK interface anet.channel.monitor.INetworkQualityChangeListener: told when the
// network quality class changes.
package anet.channel.monitor;

public interface INetworkQualityChangeListener {
    void onNetworkQualityChanged(NetworkSpeed speed);
}
